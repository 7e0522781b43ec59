/*
 * Chooses the data-binding class for an inflated layout and resolves the keys used to pick it.
 * getDataBinder takes a layout resource id and returns the result of the matching binding class's
 * static bind on the given root view. getLayoutId turns a root view tag string of the form
 * "layout/<name>_0" into that same kind of layout id, so a tag read off a view can be passed on to
 * getDataBinder. Both switches cover the same nineteen layouts, and each returns a neutral value
 * (null or 0) when nothing matches. convertBrIdToString maps a small integer property id to its
 * name through a fixed table.
 */
package android.databinding;

import android.view.View;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.databinding.ActivityContactcoursepadBinding;
import com.dalrivik.iflix.databinding.ActivityDashboardBinding;
import com.dalrivik.iflix.databinding.ActivityDiscoverBinding;
import com.dalrivik.iflix.databinding.ActivityDiscussionNotificationBinding;
import com.dalrivik.iflix.databinding.ActivityFeedBinding;
import com.dalrivik.iflix.databinding.ActivityLoginemailfbBinding;
import com.dalrivik.iflix.databinding.ActivityNotesCentreBinding;
import com.dalrivik.iflix.databinding.ActivityOnlineCourseBinding;
import com.dalrivik.iflix.databinding.ActivityReadingMaterialBinding;
import com.dalrivik.iflix.databinding.ActivitySearchBinding;
import com.dalrivik.iflix.databinding.ActivityTagDiscussionBinding;
import com.dalrivik.iflix.databinding.ActivityTermsprivacyBinding;
import com.dalrivik.iflix.databinding.ActivityViewAllBinding;
import com.dalrivik.iflix.databinding.BlockLearningHistoryBinding;
import com.dalrivik.iflix.databinding.BlockNewCourseBinding;
import com.dalrivik.iflix.databinding.FragmentLeaderboardBinding;
import com.dalrivik.iflix.databinding.HeaderDiscussionNotificationBinding;
import com.dalrivik.iflix.databinding.RowTaggedUserBinding;
import com.dalrivik.iflix.databinding.RowViewTagBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;
  public DataBinderMapper() {
  }
  /**
   * Binds an already inflated single-root view to the binding class for layoutId; bindingComponent
   * is passed to bind unchanged. For example, R.layout.activity_feed leads to
   * ActivityFeedBinding.bind(view, bindingComponent). Any layout id not listed falls out of the
   * switch and yields null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Every case returns at once, so there is no fall-through between layouts, and case order does
    // not affect the result.
    switch(layoutId) {
                case com.dalrivik.iflix.R.layout.activity_contactcoursepad: {
          return ActivityContactcoursepadBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_dashboard: {
          return ActivityDashboardBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_discover: {
          return ActivityDiscoverBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_discussion_notification: {
          return ActivityDiscussionNotificationBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_feed: {
          return ActivityFeedBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_loginemailfb: {
          return ActivityLoginemailfbBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_notes_centre: {
          return ActivityNotesCentreBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_online_course: {
          return ActivityOnlineCourseBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_reading_material: {
          return ActivityReadingMaterialBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_search: {
          return ActivitySearchBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_tag_discussion: {
          return ActivityTagDiscussionBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_termsprivacy: {
          return ActivityTermsprivacyBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.activity_view_all: {
          return ActivityViewAllBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.block_learning_history: {
          return BlockLearningHistoryBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.block_new_course: {
          return BlockNewCourseBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.fragment_leaderboard: {
          return FragmentLeaderboardBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.header_discussion_notification: {
          return HeaderDiscussionNotificationBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.row_tagged_user: {
          return RowTaggedUserBinding.bind(view, bindingComponent);
        }
                case com.dalrivik.iflix.R.layout.row_view_tag: {
          return RowViewTagBinding.bind(view, bindingComponent);
        }
      }
    // Reached only for a layout id with no case above, so callers must be ready for a null
    // binding.
    return null;
  }
  /**
   * The multi-root overload returns null for every layout id and view array, so a caller passing
   * several root views gets no binding from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Maps a root view tag to its layout resource id, or to 0 when the tag is null or not one of the
   * known strings. For example, "layout/activity_feed_0" matches one case, passes the equals check
   * and returns R.layout.activity_feed. "layout/activity_feed_1" returns 0: either its hash
   * reaches no case, or the equals check fails and the switch breaks.
   */
  int getLayoutId(String tag) {
        // The null check must come before hashCode, which would throw NullPointerException on a
        // null tag.
        if (tag == null) {
      return 0;
    }
    // Switching on the hash narrows the tag to at most one candidate string per case label, so
    // only one equals comparison is made instead of one per layout.
    final int code = tag.hashCode();
    switch(code) {
            case 101625572: {
        // The exact equals check is still needed because different strings can share a hash code.
        // On a mismatch, break leads to the final return of 0, not to another case.
        if(tag.equals("layout/activity_search_0")) {
                    return com.dalrivik.iflix.R.layout.activity_search;
        }
        break;
      }
            case -1427657259: {
        if(tag.equals("layout/activity_notes_centre_0")) {
                    return com.dalrivik.iflix.R.layout.activity_notes_centre;
        }
        break;
      }
            case 226914330: {
        if(tag.equals("layout/activity_feed_0")) {
                    return com.dalrivik.iflix.R.layout.activity_feed;
        }
        break;
      }
            case -150638106: {
        if(tag.equals("layout/header_discussion_notification_0")) {
                    return com.dalrivik.iflix.R.layout.header_discussion_notification;
        }
        break;
      }
            case -805700709: {
        if(tag.equals("layout/block_learning_history_0")) {
                    return com.dalrivik.iflix.R.layout.block_learning_history;
        }
        break;
      }
            case 125664805: {
        if(tag.equals("layout/activity_discover_0")) {
                    return com.dalrivik.iflix.R.layout.activity_discover;
        }
        break;
      }
            case -1854838310: {
        if(tag.equals("layout/activity_dashboard_0")) {
                    return com.dalrivik.iflix.R.layout.activity_dashboard;
        }
        break;
      }
            case -228161880: {
        if(tag.equals("layout/activity_discussion_notification_0")) {
                    return com.dalrivik.iflix.R.layout.activity_discussion_notification;
        }
        break;
      }
            case 193482870: {
        if(tag.equals("layout/activity_reading_material_0")) {
                    return com.dalrivik.iflix.R.layout.activity_reading_material;
        }
        break;
      }
            case 1778131522: {
        if(tag.equals("layout/block_new_course_0")) {
                    return com.dalrivik.iflix.R.layout.block_new_course;
        }
        break;
      }
            case -1611753051: {
        if(tag.equals("layout/row_tagged_user_0")) {
                    return com.dalrivik.iflix.R.layout.row_tagged_user;
        }
        break;
      }
            case -1948172349: {
        if(tag.equals("layout/activity_view_all_0")) {
                    return com.dalrivik.iflix.R.layout.activity_view_all;
        }
        break;
      }
            case -40535319: {
        if(tag.equals("layout/activity_tag_discussion_0")) {
                    return com.dalrivik.iflix.R.layout.activity_tag_discussion;
        }
        break;
      }
            case -1144475763: {
        if(tag.equals("layout/activity_online_course_0")) {
                    return com.dalrivik.iflix.R.layout.activity_online_course;
        }
        break;
      }
            case 195616477: {
        if(tag.equals("layout/activity_termsprivacy_0")) {
                    return com.dalrivik.iflix.R.layout.activity_termsprivacy;
        }
        break;
      }
            case -1019664188: {
        if(tag.equals("layout/fragment_leaderboard_0")) {
                    return com.dalrivik.iflix.R.layout.fragment_leaderboard;
        }
        break;
      }
            case -1514522124: {
        if(tag.equals("layout/activity_contactcoursepad_0")) {
                    return com.dalrivik.iflix.R.layout.activity_contactcoursepad;
        }
        break;
      }
            case -1122418421: {
        if(tag.equals("layout/activity_loginemailfb_0")) {
                    return com.dalrivik.iflix.R.layout.activity_loginemailfb;
        }
        break;
      }
            case -1843333189: {
        if(tag.equals("layout/row_view_tag_0")) {
                    return com.dalrivik.iflix.R.layout.row_view_tag;
        }
        break;
      }
    }
    // Zero stands for no layout here; a caller passing it to getDataBinder gets null, since no
    // case matches 0.
    return 0;
  }
  /**
   * Uses the id directly as an array index after a bounds check. For example, 0 gives "_all", 1
   * gives "course", and -1 or 2 give null instead of throwing ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * The table sits in a nested holder class, so it is built only when convertBrIdToString first
     * reads sKeys.
     */
    private static class InnerBrLookup {
        /**
         * The position of each name is its id, so reordering or inserting entries changes which
         * name every existing id returns.
         */
        static String[] sKeys = new String[] {
            "_all"
            ,"course"};
    }
}
