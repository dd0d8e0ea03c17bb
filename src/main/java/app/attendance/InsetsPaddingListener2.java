/*
 * Pads a view by the system-bar insets it receives, so that its content stays clear of the status
 * bar, navigation bar and caption bar. An instance is created with a kind number and registered as
 * a window-insets listener on a view. Each time insets are dispatched, onApplyWindowInsets picks
 * the branch for that kind and reads one static field of the matching screen class. It then sets
 * the view's padding on all four sides and hands the insets back unchanged. Every branch, the
 * default included, applies the same padding rule, so the kind changes only which static field is
 * read.
 */
package app.attendance;

import android.graphics.Insets;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.ChatingActivity;
import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.GongProTab;
import com.lormeno.shu_abookn.GongProTabnew;
import com.lormeno.shu_abookn.GongStudTab;
import com.lormeno.shu_abookn.GongStudTabnew;
import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.Meeting;
import com.lormeno.shu_abookn.MemberList;
import com.lormeno.shu_abookn.MyOption;
import com.lormeno.shu_abookn.MyOption2;
import com.lormeno.shu_abookn.MyOptionSangse;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.MyOptionSangse4;
import com.lormeno.shu_abookn.MyOption_New;
import com.lormeno.shu_abookn.MyOption_New_Sub;
import com.lormeno.shu_abookn.MyOption_New_Sub2;
import com.lormeno.shu_abookn.NewPhone;
import com.lormeno.shu_abookn.PermissionGuide;
import com.lormeno.shu_abookn.ResearchMemberList;
import com.lormeno.shu_abookn.ResearchView;
import com.lormeno.shu_abookn.ResearchView2;
import com.lormeno.shu_abookn.ResearchView5;
import com.lormeno.shu_abookn.ResearchWrite;
import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.SResearchViewsang;
import com.lormeno.shu_abookn.SangseFilter;
import com.lormeno.shu_abookn.SearchPhone;

import java.util.ArrayList;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * 수신된 insets의 시스템 바 영역만큼 뷰에 상/하/좌/우 패딩을 적용하는 리스너.
 * kind 값은 리스너를 등록한 화면을 구분한다.
 */
public final class InsetsPaddingListener2 implements OnApplyWindowInsetsListener {
  /**
   * Branch selector fixed at construction. Values 0 through 28 each have their own case, and any
   * other value, negative or above 28, runs the default branch.
   */
  public final int kind;
  /**
   * No range check is done here, so an out-of-range kind is not rejected; it later falls into the
   * default case.
   */
  public InsetsPaddingListener2(int kind) { this.kind = kind; }

  /**
   * The framework can call this many times, for example on rotation or when the bars show or hide.
   * Because setPadding overwrites rather than adds, repeated calls settle on the current insets
   * instead of piling up padding. Any padding the view had from its layout is replaced by the
   * inset values.
   */
  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
    // No case falls through, because each one ends with its own return.
    switch (this.kind) {
      case 0: {
        Button target = Absence_Status.leftButton;
        // systemBars() combines the status bar, navigation bar and caption bar, taking the largest
        // value per side, in pixels. toPlatformInsets converts the androidx value to
        // android.graphics.Insets and requires API level 29 or later. Example: a 63-pixel status
        // bar and a 126-pixel gesture bar in portrait give left 0, top 63, right 0, bottom 126.
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        // The arguments run left, top, right, bottom, matching the Insets fields, so the example
        // above gives padding (0, 63, 0, 126). In landscape with a side navigation bar, the left
        // or right value becomes non-zero instead.
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        // Returning the same object consumes nothing, so the same inset values stay available to
        // the rest of the dispatch.
        return insets;
      }
      // Same padding path as case 0; this branch reads ChatingActivity.chatList.
      case 1: {
        ListView target = ChatingActivity.chatList;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 2: {
        String target = Chsang_Student_Beacon.SClass_ID;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 3: {
        ArrayList target = GNotice.list;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      // This branch and case 6 read a TabHost field, but the padding still goes to v, the view the
      // listener was registered on, not to the tab host.
      case 4: {
        TabHost target = GongProTab.tabHost;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 5: {
        Button target = GongProTabnew.hiddenButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 6: {
        TabHost target = GongStudTab.tabHost;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 7: {
        Button target = GongStudTabnew.hiddenButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 8: {
        Button target = HNoticeWrite.recipientButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      // Reads the Meeting image view field; v is padded exactly as in the other branches.
      case 9: {
        ImageView target = Meeting.qrCodeView;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 10: {
        Button target = MemberList.confirmButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 11: {
        LinearLayout target = MyOption.layoutGroupA;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 12: {
        Button target = MyOption2.buttonAction1;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 13: {
        String target = MyOptionSangse.vol1;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 14: {
        String target = MyOptionSangse2.distanceLevel;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      // The value read here is a primitive int rather than a view or list. The padding applied to
      // v is the same as in every other branch.
      case 15: {
        int target = MyOptionSangse4.totalTime;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 16: {
        ModeExpandableAdapter target = MyOption_New.optionAdapter;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 17: {
        ArrayList target = MyOption_New_Sub.options;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 18: {
        ArrayList target = MyOption_New_Sub2.items;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 19: {
        Button target = NewPhone.firstButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      // Reads a field of PermissionGuide, then runs the padding step shared by all branches.
      case 20: {
        int target = PermissionGuide.DEFAULT_VALUE;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 21: {
        Button target = ResearchMemberList.submitButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 22: {
        ArrayList target = ResearchView.list;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 23: {
        ArrayList target = ResearchView2.items;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 24: {
        ArrayList target = ResearchView5.items;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 25: {
        Button target = ResearchWrite.write;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 26: {
        Button target = SResearchNewsang.xidseclect;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 27: {
        Button target = SResearchViewsang.xidlocation;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      case 28: {
        Button target = SangseFilter.btn1;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
      // Reached for any kind outside 0 to 28. A listener built with an unlisted number still pads
      // its view correctly here.
      default: {
        Button target = SearchPhone.scanButton;
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
        v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
        return insets;
      }
    }
  }
}
