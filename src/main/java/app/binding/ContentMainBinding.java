/*
 * Gives screen code typed, final references to the views of the content_main layout: a
 * LinearLayout root and 29 children found by ID. Both inflate overloads inflate the layout and
 * pass the result to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * looks the children up one at a time in a fixed order and calls the private constructor only
 * after every lookup has succeeded, so a returned instance never holds a null view. When a child
 * is missing, bind throws a NullPointerException naming that ID instead of returning anything.
 * Apart from these references the object keeps no state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.view.ImageTextButton;
import androidx.viewbinding.ViewBindings;

/**
 * Final with a private constructor, so instances come only from bind, either directly or through
 * inflate.
 */
public final class ContentMainBinding {
    /**
     * Kept private; callers reach it through getRootLayout or getRoot. It holds the very View
     * passed to bind, cast to LinearLayout, so the layout's top element must be a LinearLayout or
     * a subclass of it.
     */
    private final LinearLayout rootView;

    /**
     * The public final fields let callers set listeners, text or visibility straight on the views
     * without repeating findViewById; the references are fixed, though the views they point to
     * stay mutable.
     */
    public final Button btnLogout;

    public final ImageButton btnMenu;

    /**
     * Typed as ImageView although the name suggests a button, so bind's cast accepts an ImageView
     * or any subclass of it, ImageButton included; code that needs Button methods on this field
     * would not compile.
     */
    public final ImageView btnNotice;

    /**
     * The five numbered ImageTextButton fields are bound back to back in bind, from 1 to 5, and
     * each is required; a layout that leaves out, say, itbDynamic3 fails with that ID even when 4
     * and 5 are present.
     */
    public final ImageTextButton itbDynamic1;

    public final ImageTextButton itbDynamic2;

    public final ImageTextButton itbDynamic3;

    public final ImageTextButton itbDynamic4;

    public final ImageTextButton itbDynamic5;

    /**
     * This field and the ImageTextButton fields after it, through itbWorkCalendar, are looked up
     * in the same alphabetical order as they are declared here. That order decides which ID is
     * reported when several are missing: the first one in the order.
     */
    public final ImageTextButton itbListen;

    public final ImageTextButton itbMyInfo;

    public final ImageTextButton itbNewsletter;

    public final ImageTextButton itbOrangeMarket;

    public final ImageTextButton itbPolice;

    public final ImageTextButton itbPraise;

    public final ImageTextButton itbResort;

    public final ImageTextButton itbSendCard;

    public final ImageTextButton itbSurvey;

    public final ImageTextButton itbTalk;

    public final ImageTextButton itbVoice;

    public final ImageTextButton itbWorkCalendar;

    public final ImageView ivBarcode;

    public final ImageView ivMainTop;

    public final ImageView ivPush;

    public final ImageView ivRedDot;

    public final LinearLayout layoutBarcode;

    public final LinearLayout layoutDynamicMenu;

    /**
     * The only RelativeLayout among the layout fields; the view at this ID must be a
     * RelativeLayout or a subclass of it, or bind's cast throws ClassCastException.
     */
    public final RelativeLayout layoutPush;

    /**
     * bind checks only that this RecyclerView exists and has the right type; it sets nothing on
     * it, so anything else the list needs has to be set up outside this class.
     */
    public final RecyclerView rvNoticeList;

    public final TextView tvUserWelcome;

    /**
     * Only stores its arguments and does no checks of its own; it relies on bind to pass non-null
     * views. Many parameters share a type, so the argument order in bind's call must match this
     * list exactly: swapping two ImageTextButton arguments would still compile but tie each field
     * to the wrong view.
     */
    private ContentMainBinding(LinearLayout rootView, Button btnLogout, ImageButton btnMenu,
                               ImageView btnNotice, ImageTextButton itbDynamic1,
                               ImageTextButton itbDynamic2, ImageTextButton itbDynamic3,
                               ImageTextButton itbDynamic4, ImageTextButton itbDynamic5,
                               ImageTextButton itbListen, ImageTextButton itbMyInfo,
                               ImageTextButton itbNewsletter, ImageTextButton itbOrangeMarket,
                               ImageTextButton itbPolice, ImageTextButton itbPraise,
                               ImageTextButton itbResort, ImageTextButton itbSendCard,
                               ImageTextButton itbSurvey, ImageTextButton itbTalk,
                               ImageTextButton itbVoice, ImageTextButton itbWorkCalendar,
                               ImageView ivBarcode, ImageView ivMainTop, ImageView ivPush,
                               ImageView ivRedDot, LinearLayout layoutBarcode,
                               LinearLayout layoutDynamicMenu, RelativeLayout layoutPush,
                               RecyclerView rvNoticeList, TextView tvUserWelcome) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.btnMenu = btnMenu;
        this.btnNotice = btnNotice;
        this.itbDynamic1 = itbDynamic1;
        this.itbDynamic2 = itbDynamic2;
        this.itbDynamic3 = itbDynamic3;
        this.itbDynamic4 = itbDynamic4;
        this.itbDynamic5 = itbDynamic5;
        this.itbListen = itbListen;
        this.itbMyInfo = itbMyInfo;
        this.itbNewsletter = itbNewsletter;
        this.itbOrangeMarket = itbOrangeMarket;
        this.itbPolice = itbPolice;
        this.itbPraise = itbPraise;
        this.itbResort = itbResort;
        this.itbSendCard = itbSendCard;
        this.itbSurvey = itbSurvey;
        this.itbTalk = itbTalk;
        this.itbVoice = itbVoice;
        this.itbWorkCalendar = itbWorkCalendar;
        this.ivBarcode = ivBarcode;
        this.ivMainTop = ivMainTop;
        this.ivPush = ivPush;
        this.ivRedDot = ivRedDot;
        this.layoutBarcode = layoutBarcode;
        this.layoutDynamicMenu = layoutDynamicMenu;
        this.layoutPush = layoutPush;
        this.rvNoticeList = rvNoticeList;
        this.tvUserWelcome = tvUserWelcome;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout so callers can use layout methods
     * without casting.
     */
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Exposes the root as a plain View, the form taken by calls such as Activity.setContentView.
     */
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
     * LayoutParams, and the returned root stays detached until the caller adds it somewhere.
     */
    public static ContentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it.
     * When it is false, parent may be null and serves only as the source of LayoutParams.
     */
    public static ContentMainBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new layout root rather than the parent, and
        // the root is the view bind must receive; a non-null parent still supplies LayoutParams
        // for that root.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            // addView with a single argument appends the root after the parent's existing children
            // and keeps the LayoutParams made during inflation.
            parent.addView(root);
        }
        // Binding runs after any attach, so if bind throws for a missing view, the inflated root
        // stays in the parent.
        return bind(root);
    }

    /**
     * Does no inflation and changes no view; it only looks up children of the given tree and casts
     * them, so it can also wrap a content_main tree obtained some other way.
     */
    public static ContentMainBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so when a lookup returns null and control falls
        // out of the nesting, the throw at the end reports exactly that ID.
        int id;
        id = R.id.btnLogout;
        // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
        // null when no view carries the ID; if a view with the ID exists but is not a Button, the
        // cast throws ClassCastException instead.
        Button btnLogout = (Button)ViewBindings.findChildViewById(rootView, id);
        // Each null check wraps the next lookup, so the first missing view stops all later ones;
        // for example, if btnLogout and btnMenu are found but btnNotice is not, id stays at
        // R.id.btnNotice and none of the lookups below it run.
        if (btnLogout != null) {
            id = R.id.btnMenu;
            ImageButton btnMenu = (ImageButton)ViewBindings.findChildViewById(rootView, id);
            if (btnMenu != null) {
                id = R.id.btnNotice;
                ImageView btnNotice = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (btnNotice != null) {
                    id = R.id.itbDynamic1;
                    ImageTextButton itbDynamic1 = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                    if (itbDynamic1 != null) {
                        id = R.id.itbDynamic2;
                        ImageTextButton itbDynamic2 = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                        if (itbDynamic2 != null) {
                            id = R.id.itbDynamic3;
                            ImageTextButton itbDynamic3 = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                            if (itbDynamic3 != null) {
                                id = R.id.itbDynamic4;
                                ImageTextButton itbDynamic4 = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                if (itbDynamic4 != null) {
                                    id = R.id.itbDynamic5;
                                    ImageTextButton itbDynamic5 = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                    if (itbDynamic5 != null) {
                                        id = R.id.itbListen;
                                        ImageTextButton itbListen = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                        if (itbListen != null) {
                                            id = R.id.itbMyInfo;
                                            ImageTextButton itbMyInfo = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                            if (itbMyInfo != null) {
                                                id = R.id.itbNewsletter;
                                                ImageTextButton itbNewsletter = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                if (itbNewsletter != null) {
                                                    id = R.id.itbOrangeMarket;
                                                    ImageTextButton itbOrangeMarket = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                    if (itbOrangeMarket != null) {
                                                        id = R.id.itbPolice;
                                                        ImageTextButton itbPolice = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                        if (itbPolice != null) {
                                                            id = R.id.itbPraise;
                                                            ImageTextButton itbPraise = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                            if (itbPraise != null) {
                                                                id = R.id.itbResort;
                                                                ImageTextButton itbResort = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                                if (itbResort != null) {
                                                                    id = R.id.itbSendCard;
                                                                    ImageTextButton itbSendCard = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                                    if (itbSendCard != null) {
                                                                        id = R.id.itbSurvey;
                                                                        ImageTextButton itbSurvey = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                                        if (itbSurvey != null) {
                                                                            id = R.id.itbTalk;
                                                                            ImageTextButton itbTalk = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                                            if (itbTalk != null) {
                                                                                id = R.id.itbVoice;
                                                                                ImageTextButton itbVoice = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                                                if (itbVoice != null) {
                                                                                    id = R.id.itbWorkCalendar;
                                                                                    ImageTextButton itbWorkCalendar = (ImageTextButton)ViewBindings.findChildViewById(rootView, id);
                                                                                    if (itbWorkCalendar != null) {
                                                                                        id = R.id.ivBarcode;
                                                                                        ImageView ivBarcode = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ivBarcode != null) {
                                                                                            id = R.id.ivMainTop;
                                                                                            ImageView ivMainTop = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                            if (ivMainTop != null) {
                                                                                                id = R.id.ivPush;
                                                                                                ImageView ivPush = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivPush != null) {
                                                                                                    id = R.id.ivRedDot;
                                                                                                    ImageView ivRedDot = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (ivRedDot != null) {
                                                                                                        id = R.id.layoutBarcode;
                                                                                                        LinearLayout layoutBarcode = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (layoutBarcode != null) {
                                                                                                            id = R.id.layoutDynamicMenu;
                                                                                                            LinearLayout layoutDynamicMenu = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (layoutDynamicMenu != null) {
                                                                                                                id = R.id.layoutPush;
                                                                                                                RelativeLayout layoutPush = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (layoutPush != null) {
                                                                                                                    id = R.id.rvNoticeList;
                                                                                                                    RecyclerView rvNoticeList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (rvNoticeList != null) {
                                                                                                                        id = R.id.tvUserWelcome;
                                                                                                                        TextView tvUserWelcome = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tvUserWelcome != null) {
                                                                                                                            // Reached only after all 29 lookups have returned
                                                                                                                            // non-null views. The root cast to LinearLayout
                                                                                                                            // comes last, so a root of the wrong type shows up
                                                                                                                            // as a ClassCastException only once every child has
                                                                                                                            // been found.
                                                                                                                            return new ContentMainBinding((LinearLayout) rootView, btnLogout, btnMenu, btnNotice, itbDynamic1, itbDynamic2, itbDynamic3, itbDynamic4, itbDynamic5, itbListen, itbMyInfo, itbNewsletter, itbOrangeMarket, itbPolice, itbPraise, itbResort, itbSendCard, itbSurvey, itbTalk, itbVoice, itbWorkCalendar, ivBarcode, ivMainTop, ivPush, ivRedDot, layoutBarcode, layoutDynamicMenu, layoutPush, rvNoticeList, tvUserWelcome);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup came back null. getResourceName turns the int ID into its
        // full resource name, of the form package:id/name, so the message shows, for instance,
        // id/tvUserWelcome rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
