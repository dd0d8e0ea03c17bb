/*
 * Copies each edit of an answer field into the SelectionHolder tagged on that field and warns with
 * a toast once the text grows past 200 characters.
 */
package app.attendance;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lormeno.shu_abookn.ResearchView2;

import java.util.Objects;

public final class LengthLimitWatcher implements TextWatcher {
    public final ResearchView2 researchView;
    public final EditText editText;

    public LengthLimitWatcher(ResearchView2 researchView, EditText editText) {
        this.researchView = researchView;
        this.editText = editText;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Objects.toString(s);
        SelectionHolder sh = (SelectionHolder) editText.getTag();
        // Fields without a SelectionHolder tag are ignored; text over the limit is still stored,
        // because the length check only shows a toast.
        if (sh != null) {
            sh.text = s.toString();
            if (s.toString().length() > 200) {
                researchView.showToast("답은 200Byte이상 입력할수 없습니다.");
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
