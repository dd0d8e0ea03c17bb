/*
 * Handles long presses on list rows across several screens, with kind choosing which screen's list
 * the row comes from. For the dialog branches it reads the pressed row from a static adapter held
 * on that screen class and takes the row's key. It then shows a confirm dialog whose positive
 * button carries a DialogClickListener code plus that key and whose negative button carries a
 * DialogClickListener2 code. For kind 0 it instead copies the chat message text to the clipboard
 * and shows a toast. owner must be the screen that matches kind, since each branch casts it to
 * that screen's type.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lormeno.shu_abookn.ChatingActivity;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.hgrouptab1;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sgrouptab1;
import com.lormeno.shu_abookn.sgrouptab2;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	/**
	 * Selects the branch in onItemLongClick: 0 through 6 pick a specific screen, and any other
	 * value falls to the default branch for the sgrouptab2 survey list.
	 */
	public final int kind;
	/**
	 * The screen that created this listener; it supplies the dialog context and the button
	 * strings, and each branch casts it, so an owner that does not match kind throws
	 * ClassCastException.
	 */
	public final Object owner;

	public ItemLongClickListener(int kind, final Object paramContext) {
		this.kind = kind;
		this.owner = paramContext;
	}

	@Override
	public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt,
			long paramLong) {

		String str;
		switch (this.kind) {
		
		case 6: {
			// The adapter is a static field on the screen class; while it is still null the long
			// press shows nothing but is still reported as handled.
			ArrayAdapter subjectAdapter = sgrouptab1.m_ResearchAdapter;
			if (subjectAdapter != null) {
				CountItem localCountItem = (CountItem) subjectAdapter.getItem(paramInt);
				final String countKey = localCountItem.researchNum;
				// Unlike the other dialog branches, this one sets a fixed title and message in
				// code instead of loading them from string resources.
				AlertDialog.Builder localBuilder = new AlertDialog.Builder((sgrouptab1) this.owner, 3);
				
				localBuilder.setTitle("설문").setMessage("보낸설문을 삭제 하시겠습니까?").setIcon(2131099954)
						.setPositiveButton(
								(((Context) this.owner).getText(2131493166).toString()),
								new DialogClickListener(10, this,countKey)
								)
						.setNegativeButton(
								(((Context) this.owner).getText(2131493167).toString()),
								new DialogClickListener2(15)).show();
			}
			break;
		}
			
		case 5: {
			ArrayAdapter noticeAdapter = NoticeListFragment.noticeAdapter;
			if (noticeAdapter != null) {
				Notice localNotice = (Notice) noticeAdapter.getItem(paramInt);
				final String noticeKey = localNotice.noticeNum;
				// A fragment owner is not itself a Context, so the builder takes the fragment's
				// getContext() while the text still comes from the fragment's getText.
				NoticeListFragment localFragment = (NoticeListFragment) this.owner;
				
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(localFragment.getContext(), 3);
				
				localBuilder.setTitle(localFragment.getText(2131493163).toString())
						.setMessage(
								(localFragment.getText(2131492926).toString()))
						.setIcon(2131099954)
						.setPositiveButton(
									(localFragment.getText(2131493166).toString()),
									new DialogClickListener(8, this, noticeKey))
						.setNegativeButton(
									(localFragment.getText(2131493167).toString()),
									new DialogClickListener2(13))
						.show();
			}
			break;
		}
		case 4: {
			ArrayAdapter noticeAdapter4 = hgrouptab2.noticeAdapter;
			if (noticeAdapter4 != null) {
				final Notice localNoticeItem4 = (Notice) noticeAdapter4.getItem(paramInt);
				final String _noticeKey4 = localNoticeItem4.noticeNum;
				AlertDialog.Builder localBuilder4 = new AlertDialog.Builder((hgrouptab2) this.owner, 3);
				localBuilder4
						.setTitle(((Context) this.owner).getText(2131493163).toString())
						.setMessage((((Context) this.owner).getText(2131492926).toString()))
						.setIcon(2131099954)
						.setPositiveButton(
								(((Context) this.owner).getText(2131493166).toString()),
								new DialogClickListener(7, this,
										_noticeKey4)
								)
						.setNegativeButton(
								(((Context) this.owner).getText(2131493167).toString()),
								new DialogClickListener2(12)).show();
			}
			break;
		}

		case 3: {
			ArrayAdapter sentAdapter = SentPushFragment.adapter;
			if (sentAdapter != null) {
				PushItem localPushItem = (PushItem) sentAdapter.getItem(paramInt);
				// Push rows are keyed by noticeNum as well, but branches 3 and 2 use a different
				// message resource from the notice and survey branches.
				final String sangseKey = localPushItem.noticeNum;
				
				SentPushFragment localFragment = (SentPushFragment) this.owner;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(localFragment.getContext(), 3);
				
				alertDialog.setTitle(localFragment.getText(2131493163).toString())
				.setMessage(
						(localFragment.getText(2131492925).toString()))
				.setIcon(2131099954)
				.setPositiveButton(
							(localFragment.getText(2131493166).toString()),
							new DialogClickListener(6, this, sangseKey))
				.setNegativeButton(
							(localFragment.getText(2131493167).toString()),
							new DialogClickListener2(11)).show();
			}
			break;
		}
		
		case 2: {
			ArrayAdapter pushAdapter = hgrouptab1.adapter;
			if (pushAdapter != null) {
				PushItem localPushItem = (PushItem) pushAdapter.getItem(paramInt);
				final String _sangseKey2 = localPushItem.noticeNum;
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder((hgrouptab1) this.owner, 3);
				
				alertDialog.setTitle(((Context) this.owner).getText(2131493163).toString())
				.setMessage(
						(((Context) this.owner).getText(2131492925).toString()))
				.setIcon(2131099954)
				.setPositiveButton(
							(((Context) this.owner).getText(2131493166).toString()),
							new DialogClickListener(5, this, _sangseKey2))
				.setNegativeButton(
							(((Context) this.owner).getText(2131493167).toString()),
							new DialogClickListener2(10)).show();
			}
			break;
		}
		case 1: {
			ArrayAdapter noticeAdapter1 = GNotice.adapter;
			if (noticeAdapter1 != null) {
				// NoticeItem exposes its key as noticeKey, not as noticeNum like the Notice rows
				// in branches 5 and 4.
				NoticeItem localNotice1 = (NoticeItem) noticeAdapter1.getItem(paramInt);
				final String _noticeKey1 = localNotice1.noticeKey;

				AlertDialog.Builder localAlertDialogBuilder1 = new AlertDialog.Builder((GNotice) this.owner, 3);
				localAlertDialogBuilder1
						.setTitle(((Context) this.owner).getText(2131493163).toString())
						.setMessage(
								(((Context) this.owner).getText(2131492926).toString()))
						.setIcon(2131099954)
						.setPositiveButton(
								(((Context) this.owner).getText(2131493166).toString()),
								new DialogClickListener(0, this,
										_noticeKey1))
						.setNegativeButton(
								(((Context) this.owner).getText(2131493167).toString()),
								new DialogClickListener2(0)).show();
			}
			break;
		}
		
		case 0:
		
			// Copies the pressed message's second field as plain text; unlike the other branches
			// no dialog appears, so nothing asks for confirmation.
			str = ((ChatMessageItem) ChatingActivity.chatAdapter.getItem(paramInt)).second;
			ClipboardManager clipboard = (ClipboardManager) ((ChatingActivity) this.owner)
					.getSystemService("clipboard");
			clipboard.setText(str);
			((ChatingActivity) this.owner).showToast("대화 내용이 클립보드에 복사되었습니다.");
			break;

		default: {
			// Reached for any kind outside 0 to 6, such as 7, so an unlisted kind acts on the
			// received-survey list.
			ArrayAdapter surveyAdapter = sgrouptab2.panel_kindlist_Adapter;
			if (surveyAdapter != null) {
				ReceivedSurveyItem localSurveyItem = (ReceivedSurveyItem) surveyAdapter.getItem(paramInt);
				final String surveyKey = localSurveyItem.researchNum;

				AlertDialog.Builder localBuilder = new AlertDialog.Builder((sgrouptab2) this.owner, 3);
				localBuilder
						.setTitle(((Context) this.owner).getText(2131493163).toString())
						.setMessage(
								(((Context) this.owner).getText(2131492926).toString()))
						.setIcon(2131099954)
						.setPositiveButton(
								(((Context) this.owner).getText(2131493166).toString()),
								new DialogClickListener(11, this, surveyKey))
						.setNegativeButton(
								(((Context) this.owner).getText(2131493167).toString()),
								new DialogClickListener2(16)).show();
			}
			break;
		}
		}
		// Returns true on every path, marking the long press as consumed even when the adapter was
		// null and nothing was shown.
		return true;
	}
}
