/*
 * Hosts a four-tab market screen in a ViewPager2 whose pages come from MarketPagerAdapter and
 * whose tab headers are built by TabLayoutMediator. The action bar's popup button opens a menu
 * leading to the block-list activity. When that activity returns OK with a true "refresh" extra,
 * the current tab's list is reloaded. Back presses first close the board tab's filter or the
 * fourth tab's select mode, and only then finish the activity. onCreate must run setContentView
 * before the helpers, because they look up views in the inflated layout.
 */
package kr.co.obtefen.staff.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import app.binding.MarketActivityBinding
import com.google.android.material.tabs.TabLayoutMediator
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.MarketPagerAdapter
import kr.co.obtefen.staff.fragment.BoardListFragment
import kr.co.obtefen.staff.fragment.BuyFragment
import kr.co.obtefen.staff.fragment.InterestFragment
import kr.co.obtefen.staff.fragment.MarketBoardFragment
import kr.co.obtefen.staff.util.AppUtils

class MarketActivity : BaseActivity() {

    private val context: Context = this

    /**
     * The binding is inflated on first access, which is setContentView in onCreate; every later
     * use reads that same instance.
     */
    private val binding: MarketActivityBinding by lazy {
        MarketActivityBinding.inflate(layoutInflater)
    }

    private lateinit var pageAdapter: MarketPagerAdapter

    private fun initListener() {

    }

    private fun initView() {
        // Swiping is turned off, so pages change only through the tabs; one neighbouring page on
        // each side stays alive off screen.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 1
    }

    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        findViewById<TextView>(R.id.tvActivityTitle).text = getString(R.string.orange_market)

        val ibPopupMenu: ImageButton = findViewById(R.id.ibPopupMenu)
        ibPopupMenu.visibility = View.VISIBLE
    }

    private fun setViewValue() {
        // pageAdapter is assigned only here, so onActivityResult and onBackPressed would throw if
        // they ran before onCreate.
        pageAdapter = MarketPagerAdapter(this)
        binding.viewPager.adapter = pageAdapter

        // The callback runs once per tab position and inflates a fresh icon-and-label view; the
        // mediator does nothing until attach() is called.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->

            val customView = layoutInflater.inflate(R.layout.view_tab_layout_item, null)
            val imageView = customView.findViewById<ImageView>(R.id.imageView)
            val textView = customView.findViewById<TextView>(R.id.textView)
            // Only positions 0 to 3 get an icon and label; any other position keeps the layout's
            // defaults.
            when(position) {
                0 -> {
                    imageView.setImageResource(R.drawable.selector_icon_board)
                    textView.text = "게시판"
                }
                1 -> {
                    imageView.setImageResource(R.drawable.selector_icon_interest_black)
                    textView.text = "관심 물품"
                }
                2 -> {
                    imageView.setImageResource(R.drawable.selector_icon_buy)
                    textView.text = "구매 이력"
                }
                3 -> {
                    imageView.setImageResource(R.drawable.selector_icon_sell)
                    textView.text = "내 물품"
                }
            }
            tab.customView = customView

        }.attach()
    }

    private fun showPopupMenu(anchor: View) {
        val mPopupMenu = PopupMenu(context, anchor)
        mPopupMenu.menu.add(0, 1, 1, "차단 사용자 보기")
        mPopupMenu.setOnMenuItemClickListener { item ->
            startActivityForResult(Intent(context, MarketBlockListActivity::class.java), 1)
            return@setOnMenuItemClickListener false
        }
        mPopupMenu.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, a missing intent or missing extras skip the reload;
        // getBoolean returns false when "refresh" is absent.
        if (resultCode != Activity.RESULT_OK) return

        if (data != null) {
            val bundle = data.extras

            if (bundle != null) {
                val refresh = bundle.getBoolean("refresh")

                if (refresh) {
                    val position = binding.viewPager.currentItem

                    // The fourth tab has no reload branch. Each cast assumes the adapter returns
                    // that fragment type at that position, otherwise a ClassCastException is
                    // thrown.
                    when (position) {
                        0 -> {
                            val fragment = pageAdapter.getFragment(0) as BoardListFragment
                            fragment.loadBoardList(true)
                        }

                        1 -> {
                            val fragment = pageAdapter.getFragment(1) as InterestFragment
                            fragment.loadBoardList(true)
                        }

                        2 -> {
                            val fragment = pageAdapter.getFragment(2) as BuyFragment
                            fragment.loadBoardList(true)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        val position = binding.viewPager.currentItem
        // Back is consumed by an open filter on tab 0 or select mode on tab 3; every other case
        // falls through to finish().
        when(position) {
            0 -> {
                val fragment = pageAdapter.getFragment(0) as BoardListFragment
                if (fragment.isShowingFilter()) {
                    fragment.setVisibleFilterLayout(false)
                    return
                }
            }
            3 -> {
                val fragment = pageAdapter.getFragment(3) as MarketBoardFragment
                if (fragment.isSelectMode()) {
                    fragment.hideSelectMode()
                    return
                }
            }
        }
        finish()
    }

    /**
     * Clicks are dispatched by view id; ids other than the back and popup buttons are ignored.
     */
    fun onClick(v: View) {
        when(v.id) {
            R.id.ibBack -> finish()

            R.id.ibPopupMenu -> showPopupMenu(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setActionBar()
        initView()
        initListener()
        setViewValue()
    }
}
