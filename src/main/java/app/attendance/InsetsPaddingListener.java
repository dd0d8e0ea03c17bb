/*
 * Pads a view by the system bar insets so that its content sits clear of the status and navigation
 * bars. The mode fixed at construction only selects which class's static member the switch reads
 * first. There are thirty branches, one for each of thirty classes, and every branch does the same
 * padding and returns the insets as received. Modes 0 to 28 each have their own case, and any
 * other value, including negatives, runs the default.
 */
package app.attendance;

import android.graphics.Insets;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.lormeno.shu_abookn.SignActivity;
import com.lormeno.shu_abookn.Timage;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.anne;
import com.lormeno.shu_abookn.ble_pro_check;
import com.lormeno.shu_abookn.ble_stu_check;
import com.lormeno.shu_abookn.chsang;
import com.lormeno.shu_abookn.chsang1;
import com.lormeno.shu_abookn.chsang11;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.chsang3;
import com.lormeno.shu_abookn.chsangpronew;
import com.lormeno.shu_abookn.chsangpronew2;
import com.lormeno.shu_abookn.chsangstu;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.chsangstunew;
import com.lormeno.shu_abookn.chsangstunew1;
import com.lormeno.shu_abookn.chsangstunew2;
import com.lormeno.shu_abookn.chsangstunew2_reason;
import com.lormeno.shu_abookn.chsangstunew3;
import com.lormeno.shu_abookn.classgp;
import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.classsubtoday;
import com.lormeno.shu_abookn.classtab;
import com.lormeno.shu_abookn.classtabnew;
import com.lormeno.shu_abookn.etcsub;
import com.lormeno.shu_abookn.gongil;
import com.lormeno.shu_abookn.gongprosangse;
import com.lormeno.shu_abookn.gongprotab1;

import java.util.ArrayList;

/**
 * The only state is mode, and the padding uses nothing but the view passed in, so one instance can
 * be attached to several views. The padding is recomputed from scratch on each dispatch.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    /**
     * Branch selector: 0 to 28 map to the numbered cases below, and anything else maps to the
     * default.
     */
    public final int mode;

    public InsetsPaddingListener(int i) {
        mode = i;
    }

    /**
     * Runs whenever insets are dispatched to v, for example after a rotation, so it may run many
     * times. Because it sets padding rather than adding to it, repeated calls do not accumulate.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The padding steps are identical in every case, so the mode changes nothing about the
        // layout result.
        switch (mode) {
            case 0:
                String cd0 = SignActivity.appVersion;
                // systemBars() combines the status bar, navigation bar and caption bar insets and
                // excludes the keyboard, so showing the soft keyboard leaves this padding
                // unchanged. toPlatformInsets converts the androidx Insets to
                // android.graphics.Insets, a class present from API 29.
                Insets insets30a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // The values are in pixels and replace any padding set in the layout. For
                // instance, a 63 px status bar and a 126 px navigation bar in portrait give
                // padding of left 0, top 63, right 0 and bottom 126.
                v.setPadding(insets30a.left, insets30a.top, insets30a.right, insets30a.bottom);
                // Returning the insets unconsumed lets child views with their own listeners still
                // see the full system bar sizes.
                return insets;
            case 1:
                int code21 = Timage.MODE_NONE;
                Insets insets29a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets29a.left, insets29a.top, insets29a.right, insets29a.bottom);
                return insets;
            case 2:
                TextView ct22 = Xidstory_main.gradeView;
                Insets insets28a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets28a.left, insets28a.top, insets28a.right, insets28a.bottom);
                return insets;
            case 3:
                Button nextButton = anne.nextButton;
                Insets insets27a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets27a.left, insets27a.top, insets27a.right, insets27a.bottom);
                return insets;
            case 4:
                Toast toast = ble_pro_check.toast;
                // In landscape with a side navigation bar, that inset arrives on the left or right
                // instead of the bottom, and the padding follows it to that side.
                Insets insets26a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets26a.left, insets26a.top, insets26a.right, insets26a.bottom);
                return insets;
            case 5:
                Toast scanToast = ble_stu_check.scanToast;
                Insets insets25a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets25a.left, insets25a.top, insets25a.right, insets25a.bottom);
                return insets;
            case 6:
                String cd1 = chsang.classId;
                Insets insets24a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets24a.left, insets24a.top, insets24a.right, insets24a.bottom);
                return insets;
            case 7:
                String cd2 = chsang1.attendPolicy2;
                Insets insets23a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Display cutouts are not part of systemBars(), so a notch deeper than the status
                // bar adds nothing extra here.
                v.setPadding(insets23a.left, insets23a.top, insets23a.right, insets23a.bottom);
                return insets;
            case 8:
                String cd3 = chsang11.twoCheck;
                Insets insets22a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets22a.left, insets22a.top, insets22a.right, insets22a.bottom);
                return insets;
            case 9:
                String cd4 = chsang2.attendType;
                Insets insets21a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets21a.left, insets21a.top, insets21a.right, insets21a.bottom);
                return insets;
            case 10:
                String cd5 = chsang3.optionValue1;
                Insets insets20a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets20a.left, insets20a.top, insets20a.right, insets20a.bottom);
                return insets;
            case 11:
                String cd6 = chsangpronew.classId;
                Insets insets19a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // getInsets reports only bars that are currently shown. Hiding the bars, as in
                // immersive mode, drops the matching padding to 0 on the next dispatch.
                v.setPadding(insets19a.left, insets19a.top, insets19a.right, insets19a.bottom);
                return insets;
            case 12:
                ImageView cd7 = chsangpronew2.qrImageView;
                Insets insets18a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // A side with a zero inset gets zero padding rather than keeping the layout's own
                // value, since all four sides are written.
                v.setPadding(insets18a.left, insets18a.top, insets18a.right, insets18a.bottom);
                return insets;
            case 13:
                String cd8 = chsangstu.regNo;
                Insets insets17a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets17a.left, insets17a.top, insets17a.right, insets17a.bottom);
                return insets;
            case 14:
                String cd9 = chsangstu2.classId;
                Insets insets16a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets16a.left, insets16a.top, insets16a.right, insets16a.bottom);
                return insets;
            case 15:
                String cd10 = chsangstu3.classId;
                Insets insets15a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets15a.left, insets15a.top, insets15a.right, insets15a.bottom);
                return insets;
            case 16:
                String cd11 = chsangstunew.classId;
                Insets insets14a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets14a.left, insets14a.top, insets14a.right, insets14a.bottom);
                return insets;
            case 17:
                String cd12 = chsangstunew1.classId;
                Insets insets13a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets13a.left, insets13a.top, insets13a.right, insets13a.bottom);
                return insets;
            case 18:
                String cd14 = chsangstunew2.classId;
                Insets insets11a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets11a.left, insets11a.top, insets11a.right, insets11a.bottom);
                return insets;
            case 19:
                ArrayList rnoList = chsangstunew2_reason.rnoList;
                Insets insets10a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets10a.left, insets10a.top, insets10a.right, insets10a.bottom);
                return insets;
            case 20:
                String cd16 = chsangstunew3.classId;
                Insets insets9a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets9a.left, insets9a.top, insets9a.right, insets9a.bottom);
                return insets;
            case 21:
                ArrayList cd17 = classgp.researchList;
                Insets insets8a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets8a.left, insets8a.top, insets8a.right, insets8a.bottom);
                return insets;
            case 22:
                ArrayList subjectList = classsub.subjectList;
                Insets insets7a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets7a.left, insets7a.top, insets7a.right, insets7a.bottom);
                return insets;
            case 23:
                ArrayList cd19 = classsubtoday.subjectList;
                Insets insets6a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets6a.left, insets6a.top, insets6a.right, insets6a.bottom);
                return insets;
            case 24:
                TabHost tabHost = classtab.tabHost;
                Insets insets5a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets5a.left, insets5a.top, insets5a.right, insets5a.bottom);
                return insets;
            case 25:
                Button cd21 = classtabnew.actionButton;
                Insets insets4a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets4a.left, insets4a.top, insets4a.right, insets4a.bottom);
                return insets;
            case 26:
                ArrayList cd22 = etcsub.subjects;
                Insets insets3a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets3a.left, insets3a.top, insets3a.right, insets3a.bottom);
                return insets;
            case 27:
                Button searchButton = gongil.queryBut;
                Insets insets2a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets2a.left, insets2a.top, insets2a.right, insets2a.bottom);
                return insets;
            case 28:
                TextView cd24 = gongprosangse.empty;
                Insets insets1a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Whatever view v is, its children are laid out inside the new padding, so the bar
                // sizes reduce the space left for them.
                v.setPadding(insets1a.left, insets1a.top, insets1a.right, insets1a.bottom);
                return insets;
            // Reached for mode 29 and above and for any negative mode, such as -1.
            default:
                TextView cd25 = gongprotab1.empty;
                Insets insets0a = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets0a.left, insets0a.top, insets0a.right, insets0a.bottom);
                return insets;
        }
    }
}
