/*
 * Opens ResearchMemberList for one row of a research list held by a NoticeAdapter. The constructor
 * fixes the row index, the adapter and the list. onClick turns the index into a list position and
 * builds the Intent from the adapter's host activity. It then copies three fields of the chosen
 * HResearchAnswerItem into extras and starts the screen from that host. Nothing is read until the
 * click, so the list and the adapter's host must be in place by then.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.ResearchMemberList;
import com.lormeno.shu_abookn.hResearchViewsang;

import java.util.ArrayList;

/**
 * Click handler for one research-list row; it opens ResearchMemberList for the HResearchAnswerItem chosen
 * by index.
 */
public final class HResearchAnswerClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click on the same listener opens the same list position.
     */
    public final int index;
    /**
     * Used only for its host field, which is read again on each click.
     */
    public final NoticeAdapter owner;
    /**
     * Raw list held by reference, not copied, so changes made to it after construction are what
     * onClick sees.
     */
    public final ArrayList researchList;

    /**
     * Nothing is checked here; a bad index, a short list or a wrong host only shows up when the
     * row is clicked.
     */
    public HResearchAnswerClickListener(NoticeAdapter noticeAdapter, ArrayList arrayList, int index) {
        this.index = index;
        this.owner = noticeAdapter;
        this.researchList = arrayList;
    }

    /**
     * The view argument is never read, so the position comes only from index.
     */
    @Override
    public final void onClick(View view) {
        // Index and list position are offset by one. Index 1..8 opens element index-1, index 0
        // opens element 9, and any other index opens element 8. For index 0 the list needs at
        // least 10 entries, or get throws IndexOutOfBoundsException.
        switch (this.index) {
            // Index 0 reads position 9, the tenth element. A list of 9 items therefore throws
            // here, while index 9 with the same list still works through default.
            case 0:
                NoticeAdapter noticeAdapter = this.owner;
                // owner.host must be an hResearchViewsang, or the cast throws ClassCastException.
                // The application context only builds the Intent. startActivity is called on the
                // host activity, so FLAG_ACTIVITY_NEW_TASK is not needed.
                Intent intent = new Intent(((hResearchViewsang) noticeAdapter.host).getApplicationContext(), ResearchMemberList.class);
                // The raw ArrayList is not type-checked, so a non-HResearchAnswerItem element fails here
                // with ClassCastException.
                HResearchAnswerItem studentInfo = (HResearchAnswerItem) this.researchList.get(9);
                // Every branch sends the same three extras, filled from roomNo, subject and date.
                // Only the list position differs.
                intent.putExtra("researchnum", studentInfo.roomNo);
                intent.putExtra("questionnum", studentInfo.subject);
                // The item's status and time are not sent, and a null roomNo, subject or date goes
                // into its extra as null.
                intent.putExtra("answernum", studentInfo.date);
                ((hResearchViewsang) noticeAdapter.host).startActivity(intent);
                // Each case returns right after startActivity, so no branch falls through into the
                // next.
                return;
            case 1:
                NoticeAdapter noticeAdapter2 = this.owner;
                Intent intent2 = new Intent(((hResearchViewsang) noticeAdapter2.host).getApplicationContext(), ResearchMemberList.class);
                // Index 1 reads position 0, so this case needs only a nonempty list.
                HResearchAnswerItem studentInfo2 = (HResearchAnswerItem) this.researchList.get(0);
                intent2.putExtra("researchnum", studentInfo2.roomNo);
                intent2.putExtra("questionnum", studentInfo2.subject);
                intent2.putExtra("answernum", studentInfo2.date);
                ((hResearchViewsang) noticeAdapter2.host).startActivity(intent2);
                return;
            case 2:
                NoticeAdapter noticeAdapter3 = this.owner;
                Intent intent3 = new Intent(((hResearchViewsang) noticeAdapter3.host).getApplicationContext(), ResearchMemberList.class);
                // Index 2 reads position 1 and needs at least two items.
                HResearchAnswerItem studentInfo3 = (HResearchAnswerItem) this.researchList.get(1);
                intent3.putExtra("researchnum", studentInfo3.roomNo);
                intent3.putExtra("questionnum", studentInfo3.subject);
                intent3.putExtra("answernum", studentInfo3.date);
                ((hResearchViewsang) noticeAdapter3.host).startActivity(intent3);
                return;
            case 3:
                NoticeAdapter noticeAdapter4 = this.owner;
                Intent intent4 = new Intent(((hResearchViewsang) noticeAdapter4.host).getApplicationContext(), ResearchMemberList.class);
                HResearchAnswerItem studentInfo4 = (HResearchAnswerItem) this.researchList.get(2);
                intent4.putExtra("researchnum", studentInfo4.roomNo);
                intent4.putExtra("questionnum", studentInfo4.subject);
                intent4.putExtra("answernum", studentInfo4.date);
                ((hResearchViewsang) noticeAdapter4.host).startActivity(intent4);
                return;
            case 4:
                NoticeAdapter noticeAdapter5 = this.owner;
                Intent intent5 = new Intent(((hResearchViewsang) noticeAdapter5.host).getApplicationContext(), ResearchMemberList.class);
                // Index 4 needs at least four items.
                HResearchAnswerItem studentInfo5 = (HResearchAnswerItem) this.researchList.get(3);
                intent5.putExtra("researchnum", studentInfo5.roomNo);
                intent5.putExtra("questionnum", studentInfo5.subject);
                intent5.putExtra("answernum", studentInfo5.date);
                ((hResearchViewsang) noticeAdapter5.host).startActivity(intent5);
                return;
            case 5:
                NoticeAdapter noticeAdapter6 = this.owner;
                Intent intent6 = new Intent(((hResearchViewsang) noticeAdapter6.host).getApplicationContext(), ResearchMemberList.class);
                HResearchAnswerItem studentInfo6 = (HResearchAnswerItem) this.researchList.get(4);
                intent6.putExtra("researchnum", studentInfo6.roomNo);
                intent6.putExtra("questionnum", studentInfo6.subject);
                intent6.putExtra("answernum", studentInfo6.date);
                ((hResearchViewsang) noticeAdapter6.host).startActivity(intent6);
                return;
            case 6:
                NoticeAdapter noticeAdapter7 = this.owner;
                Intent intent7 = new Intent(((hResearchViewsang) noticeAdapter7.host).getApplicationContext(), ResearchMemberList.class);
                // Index 6 needs at least six items.
                HResearchAnswerItem studentInfo7 = (HResearchAnswerItem) this.researchList.get(5);
                intent7.putExtra("researchnum", studentInfo7.roomNo);
                intent7.putExtra("questionnum", studentInfo7.subject);
                intent7.putExtra("answernum", studentInfo7.date);
                ((hResearchViewsang) noticeAdapter7.host).startActivity(intent7);
                return;
            case 7:
                NoticeAdapter noticeAdapter8 = this.owner;
                Intent intent8 = new Intent(((hResearchViewsang) noticeAdapter8.host).getApplicationContext(), ResearchMemberList.class);
                HResearchAnswerItem studentInfo8 = (HResearchAnswerItem) this.researchList.get(6);
                intent8.putExtra("researchnum", studentInfo8.roomNo);
                intent8.putExtra("questionnum", studentInfo8.subject);
                intent8.putExtra("answernum", studentInfo8.date);
                ((hResearchViewsang) noticeAdapter8.host).startActivity(intent8);
                return;
            case 8:
                NoticeAdapter noticeAdapter9 = this.owner;
                Intent intent9 = new Intent(((hResearchViewsang) noticeAdapter9.host).getApplicationContext(), ResearchMemberList.class);
                // Index 8 reads position 7, the last position reached by index minus one.
                HResearchAnswerItem studentInfo9 = (HResearchAnswerItem) this.researchList.get(7);
                intent9.putExtra("researchnum", studentInfo9.roomNo);
                intent9.putExtra("questionnum", studentInfo9.subject);
                intent9.putExtra("answernum", studentInfo9.date);
                ((hResearchViewsang) noticeAdapter9.host).startActivity(intent9);
                return;
            // Handles every index above 8 and every negative index.
            default:
                // Index 9, 10 or -1 all land here and open the same position 8, so several rows
                // can open the same item. The list needs at least nine items for this branch.
                NoticeAdapter noticeAdapter10 = this.owner;
                Intent intent10 = new Intent(((hResearchViewsang) noticeAdapter10.host).getApplicationContext(), ResearchMemberList.class);
                HResearchAnswerItem studentInfo10 = (HResearchAnswerItem) this.researchList.get(8);
                intent10.putExtra("researchnum", studentInfo10.roomNo);
                intent10.putExtra("questionnum", studentInfo10.subject);
                intent10.putExtra("answernum", studentInfo10.date);
                ((hResearchViewsang) noticeAdapter10.host).startActivity(intent10);
                // The screen starts from the host, not the adapter, and the listener waits for no
                // result; ResearchMemberList gets only the three extras.
                return;
        }
    }
}
