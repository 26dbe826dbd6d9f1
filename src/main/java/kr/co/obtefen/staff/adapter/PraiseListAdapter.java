/*
 * Shows a list of PraiseBook entries, one row each with its date, its content and a
 * send-or-receive icon chosen from the entry's transType. The adapter keeps the list object it is
 * given, so the caller changes that list and then calls the notify methods. Each row's holder
 * listens for taps, looks up the entry at the holder's current position and hands it to
 * showPraiseDialog, which opens a PraiseDialog for that entry.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.PraiseBook;
import kr.co.obtefen.staff.dialog.PraiseDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class PraiseListAdapter 
extends RecyclerView.Adapter<PraiseListAdapter.PraiseViewHolder> {
   
   private final Context context;
   /**
    * Read by index on every bind and every click, so its size must match what the RecyclerView was
    * last told through getItemCount and the notify calls.
    */
   private final List<PraiseBook> praisePartnerList;
   
   public PraiseListAdapter(Context context, List<PraiseBook> praisePartnerList) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(praisePartnerList, "praisePartnerList");
      this.context = context;
      this.praisePartnerList = praisePartnerList;
   }
   
   /**
    * A new dialog is built for each tap; nothing is kept between clicks.
    */
   private final void showPraiseDialog(PraiseBook praiseBook) {
      PraiseDialog praiseDialog=new PraiseDialog(context,praiseBook);
      praiseDialog.show();
   }
   
   public int getItemCount() {
      return this.praisePartnerList.size();
   }
   
   public void onBindViewHolder(PraiseViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      PraiseBook praiseBook = (PraiseBook)this.praisePartnerList.get(position);
      holder.getTvDate().setText(praiseBook.praiseDate);
      holder.getTvContent().setText(praiseBook.content);
      AppUtils appUtils = AppUtils.INSTANCE;
      Context ctx = this.context;
      String resourceName;
      // Only the exact value "S" picks the send image; any other value falls to the receive image,
      // null included, since areEqual accepts null. For example "R" and "" both give img_receive.
      if(Intrinsics.areEqual(praiseBook.transType, "S")){
         resourceName="img_send";
      }else{
         resourceName="img_receive";
      }
      // The image is resolved by its resource name through AppUtils rather than by a compiled R
      // id.
      appUtils.setImageViewForResourceId(ctx, resourceName, holder.getIvTransType());
   }
   
   public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
      // lets the layout's root params apply.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_praise_partner_list, parent, false);
      Intrinsics.checkNotNullExpressionValue(v, "v");
      return new PraiseViewHolder(v);
   }
   
   
   /**
    * Inner, not static, so onClick can reach the adapter's list and showPraiseDialog; the views
    * are found once here and reused on every rebind.
    */
   public final class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      
      private LinearLayout layoutList;
      private TextView tvDate;
      private TextView tvContent;
      private ImageView ivTransType;
      
      public PraiseViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(PraiseListAdapter.this, "this$0");
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         View view = itemView.findViewById(R.id.layoutList);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.layoutList)");
         this.layoutList = (LinearLayout)view;
         this.layoutList.setOnClickListener((View.OnClickListener)this);
         view = itemView.findViewById(R.id.tvDate);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvDate)");
         this.tvDate = (TextView)view;
         view = itemView.findViewById(R.id.tvContent);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvContent)");
         this.tvContent = (TextView)view;
         view = itemView.findViewById(R.id.ivTransType);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.ivTransType)");
         this.ivTransType = (ImageView)view;
      }
      
      public final ImageView getIvTransType() {
         return this.ivTransType;
      }
      
      public final LinearLayout getLayoutList() {
         return this.layoutList;
      }
      
      public final TextView getTvContent() {
         return this.tvContent;
      }
      
      public final TextView getTvDate() {
         return this.tvDate;
      }
      public void onClick(View view) {
         Intrinsics.checkNotNullParameter(view, "view");
         // The position is read at tap time, not captured at bind, because rows can move after
         // binding. NO_POSITION means the row is being removed or a layout pass is pending, and
         // the tap is then dropped instead of indexing the list with -1.
         int position = this.getAdapterPosition();
         if (position == RecyclerView.NO_POSITION) {
            return;
         }
         PraiseBook praiseBook = (PraiseBook)PraiseListAdapter.this.praisePartnerList.get(position);
         PraiseListAdapter.this.showPraiseDialog(praiseBook);
      }
      
      public final void setIvTransType(ImageView ivTransType) {
         Intrinsics.checkNotNullParameter(ivTransType, "<set-?>");
         this.ivTransType = ivTransType;
      }
      
      public final void setLayoutList(LinearLayout layoutList) {
         Intrinsics.checkNotNullParameter(layoutList, "<set-?>");
         this.layoutList = layoutList;
      }
      
      public final void setTvContent(TextView tvContent) {
         Intrinsics.checkNotNullParameter(tvContent, "<set-?>");
         this.tvContent = tvContent;
      }
      
      public final void setTvDate(TextView tvDate) {
         Intrinsics.checkNotNullParameter(tvDate, "<set-?>");
         this.tvDate = tvDate;
      }
   }
}
