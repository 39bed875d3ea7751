package com.beldalix.fleamarket.main.pool.modal

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.CallbackWrapper
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

/**
 * Builds the announcement bottom sheet content.
 *
 * ### Responsibility
 * - Create announcement modal UI and content
 * - Inject ViewModel with pool data
 * - Coordinate between ViewModel and View layers
 *
 * ### Build Steps
 * 1. Create announcement view model
 * 2. Set up data from pool head response
 * 3. Wire up view holder and interactions
 * 4. Load announcements list (paginated)
 * 5. Return complete announcements modal view
 *
 * @param context Host activity
 * @param poolHead Pool head data containing announcement metadata
 * @param onDismiss Callback invoked when modal closes with user operations
 */
internal class AnnouncementSheetBuilder(
    private val context: AppCompatActivity,
    private val poolHead: PoolHeadResponse,
    private val onDismiss: (UserOperations) -> Unit,
) : (BottomSheetAction) -> View {
    
    /**
     * Builds the modal/bottom sheet view.
     *
     * Creates announcement UI and wires up interactions.
     *
     * @param context The BottomSheetAction context
     * @return Root view of announcements modal
     */
    @Suppress("kt:S138", "kotlin:S3776", "LongMethod")
    override fun invoke(context: BottomSheetAction): View {
        // ========== MODAL STATE & VIEW MODEL ==========
        val vm = ViewModelProvider(
            this@AnnouncementSheetBuilder.context.viewModelStore,
            this@AnnouncementSheetBuilder.context.defaultViewModelProviderFactory,
            this@AnnouncementSheetBuilder.context.defaultViewModelCreationExtras
        )[AnnouncementModel::class.java]
        // ========== ANNOUNCEMENT MODAL INITIALIZATION ==========
        vm.resetState(this@AnnouncementSheetBuilder.context)
        // Configure the ViewModel with pool data and callbacks
        vm.poolHead = this@AnnouncementSheetBuilder.poolHead
        // Callback bound to the sheet's build context
        vm.dismissCallback = (context as BottomSheetCallbacks<*>).dismiss
        // The model is shared through the activity's ViewModelStore, so resetState above runs
        // first to clear the previous sheet. A missing announcements block or null items gives an
        // empty first page instead of failing.
        val firstPageAnnouncements = this@AnnouncementSheetBuilder.poolHead.announcements?.items ?: emptyList()
        // hasMore is always true here, even when the embedded page is empty, and the cursor is the
        // current time in milliseconds as text, such as a 13-digit string.
        vm.applyResponse(
            PoolAnnouncementListResponse(
                items = firstPageAnnouncements,
                next = true,
                serverTime = System.currentTimeMillis().toString(),
                total = firstPageAnnouncements.size.toLong()
            )
        )
        // Setup sheet dismiss callback to handle user operations 
        val onDismissCallback: (Void?) -> Unit = {
            DebugLogger.debugLog("FishPoolAnnouncementModal", false) {
                "User operation result: ${vm.buildUserOperations()}"
            }
            // Notify listener of dismiss 
            this@AnnouncementSheetBuilder.onDismiss(vm.buildUserOperations())
            // Reset state for next session 
            vm.resetState(this@AnnouncementSheetBuilder.context)
        }
        // Hook the dismiss callback to the sheet context
        with(receiver = context as BottomSheetCallbacks<*>) {
            // The sheet's fragment is destroyed when it closes. The outcome is built and
            // reported before resetState runs, so it is read from this session's state. The
            // outcome is built twice, once for the log and once for the callback.
            dialog.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = onDismissCallback(null)
            })
        }

        // ========== INFLATE ANNOUNCEMENT MODAL ROOT VIEW ==========
        // Inflate the main announcement modal layout (dialog-like structure)
        val modalView = LayoutInflater.from(this@AnnouncementSheetBuilder.context)
            .inflate(R.layout.custom_fish_pool_message_sheet_root, null) as FrameLayout
        // Get the "Add Announcement" button container
        val add = modalView.findViewById<FrameLayout>(R.id.message_add)
        // Show/hide the button based on user permissions
        if (vm.poolHead.userPermissionList?.contains("UPDATE_POOL_ANNOUNCEMENT") == true) {
            // Only a permission list containing UPDATE_POOL_ANNOUNCEMENT shows the button. A null
            // list counts as no permission.
            add.visibility = View.VISIBLE
            // Set click handler for Add Announcement button
            add.setOnClickListener(ClickHandler(0, vm, this@AnnouncementSheetBuilder.context))
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            add.visibility = View.GONE
        }
        // Inflate the announcement list page layout
        val pageView = LayoutInflater.from(this@AnnouncementSheetBuilder.context).inflate(R.layout.custom_fish_pool_message_page, modalView, false) as FrameLayout
        // Add the announcement list view to the modal sheet container
        val pageContainer = modalView.findViewById<FrameLayout>(R.id.modal_fish_pool_message)
        // -1 is MATCH_PARENT for both width and height, so the page fills the container and is
        // anchored to the top.
        pageContainer.addView(pageView, FrameLayout.LayoutParams(-1, -1, Gravity.TOP))

        // Create holder to manage all announcement list view components
        val viewHolder = AnnouncementViewHolder(this@AnnouncementSheetBuilder.context, pageView, vm)
        // Vertical layout manager for the announcement list
        val layoutManager = LinearLayoutManager(this@AnnouncementSheetBuilder.context, RecyclerView.VERTICAL, false)
        // The same manager instance goes to the scroll listener below, so both read the same item
        // positions.
        viewHolder.recyclerView.layoutManager = layoutManager
        // Attach scroll listener for infinite scroll pagination
        viewHolder.recyclerView.addOnScrollListener(FishPoolAnnouncementScrollListener(layoutManager, vm))
        
        // ========== POPULATE ANNOUNCEMENT LIST ==========
        // Load initial announcement data from ViewModel state holder
        val announcementHolder = vm.itemHolder.value
        val announcements = announcementHolder?.announcementItems ?: emptyList()
        // Render initial list in the view holder
        viewHolder.renderList(announcements)
        // Add placeholder item at end of list
        val announcementsWithFooter = announcements + FishPoolTabFeedsItemData(
            dataType = -1,
            data = RecommendItemVO()
        )
        // Create RecyclerView adapter with announcement items and footer
        val adapter = FeedAdapter(announcementsWithFooter, vm)
        // Attach adapter to RecyclerView for rendering announcements
        viewHolder.recyclerView.adapter = adapter
        
        // ========== LIVE DATA BINDINGS ==========
        // Observe item holder updates
        val itemHolderLiveData = vm.itemHolder
        // The activity is the lifecycle owner, and the observer is removed when the sheet's
        // fragment is destroyed.
        val itemHolderObserver = CallbackWrapper(19) {
            BindContentHandler(adapter, viewHolder)(it as AnnouncementModel.AnnouncementItemHolder)
        }
        itemHolderLiveData.observe(
            this@AnnouncementSheetBuilder.context,
            itemHolderObserver
        )
        (context as BottomSheetCallbacks<*>).dialog.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = itemHolderLiveData.removeObserver(itemHolderObserver)
        })
        // Bind empty-state post button text and click handler
        viewHolder.emptySkeletonPostButtonText.text = this@AnnouncementSheetBuilder.context.getString(R.string.fish_pool_submit_trade_announcement)
        // Get the button container in skeleton screen for empty state
        val emptySkeletonBtn = viewHolder.emptySkeletonPostButton
        emptySkeletonBtn.setOnClickListener(ButtonClickListener(viewHolder, 1))
        
        // Fetch the first page silently
        val loadingState = AnnouncementModel.LoadingState.LOADING
        val callback = AnnouncementFirstPageCallback(vm)
        // Only trigger if currently idle
        if (vm.loadingState.value == AnnouncementModel.LoadingState.IDLE) {
            // A fetch already under way leaves the state non-IDLE, so no second fetch starts. Page
            // 1 is still requested even though a first page was seeded from poolHead.
            vm.loadingState.value = loadingState
            // Launch async announcement fetch
            vm.runInScope {
                vm.fetchPage(this@AnnouncementSheetBuilder.context, 1, callback)
            }
        }

        // ========== RETURN MODAL VIEW ==========
        // Return the complete announcement modal view to sheet builder
        return modalView
    }
}
