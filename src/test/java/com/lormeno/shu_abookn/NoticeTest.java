/*
 * Robolectric tests of the notice screens that run against the data the tests find present. Each
 * test signs in with AppDriver, opens a screen, taps through it, and checks what the fragments
 * hold in their static adapters and lists. Most tests then switch to another user to see the other
 * end of the exchange. Because those adapters are static, every box is built through
 * boxController, which clears them first, so a wait can only be met by rows the new box loaded
 * itself.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.attendance.MessageItem;
import app.attendance.Notice;
import app.attendance.NoticeListFragment;
import app.attendance.SentPushFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Received and sent notices, a notice and its read receipts, writing to picked recipients, replying. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
  /**
   * A notice the tests never send themselves. It is expected in the received lists of stu1 and
   * stu2 and as the one row of prof1's sent box.
   */
  private static final String SENT = "다음 주 자료구조 수업은 보강으로 진행합니다.";

  /** The notice box (main button 5) as the app opens it. */
  private static hgrouptabnew box() {
    // Gives only the activity; tests that must pause and resume the box take the controller
    // instead.
    return boxController().get();
  }

  private static org.robolectric.android.controller.ActivityController<hgrouptabnew> boxController() {
    // the lists of a box opened before are static: forget them, so a wait sees this box's own rows
    NoticeListFragment.noticeAdapter = null;
    // Clearing this one as well lets sentNoticeIsDeletedFromTheSentBox check afterwards that a new
    // box built no sent adapter at all.
    SentPushFragment.adapter = null;
    return Robolectric.buildActivity(hgrouptabnew.class).setup();
  }

  /**
   * Copies each Notice's content from the received adapter, in adapter order.
   */
  private static List<String> received() {
    List<String> out = new ArrayList<>();
    // Before the box has loaded, the adapter is null and the list is empty, so a wait on it keeps
    // failing instead of throwing.
    if (NoticeListFragment.noticeAdapter != null) {
      for (int i = 0; i < NoticeListFragment.noticeAdapter.getCount(); i++) out.add(((Notice) NoticeListFragment.noticeAdapter.getItem(i)).content);
    }
    return out;
  }

  @Test
  public void receivedNoticeOpensIsReadAndShowsAsReadToItsSender() {
    AppDriver.login("stu1");
    hgrouptabnew box = box();
    assertTrue(AppDriver.until(() -> received().contains(SENT)));
    // The badge count is a string; "1" is asserted with SENT as the row just shown.
    assertEquals("1", Xidstory_main.badgeCount);
    NoticeListFragment.noticeList.performItemClick(null, 0, 0);
    hNoticeView view = SurveyTest.next(box, hNoticeView.class);
    assertTrue(AppDriver.texts(view).containsAll(List.of("김교수", SENT)));
    // Opening the notice is what brings the badge back to "0", which is why this needs a wait.
    assertTrue(AppDriver.until(() -> "0".equals(Xidstory_main.badgeCount)));

    // The sender of SENT now checks the other end of the same notice.
    AppDriver.switchTo("prof1");
    hgrouptabnew sent = box();
    assertTrue(SurveyTest.tap(sent, "보낸 알림"));
    assertTrue(AppDriver.until(() -> SentPushFragment.adapter != null && SentPushFragment.adapter.getCount() == 1));
    // a sent notice's line reads its send time as a date
    assertTrue(AppDriver.texts(sent).stream().anyMatch(t -> t.matches("날짜: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
    SentPushFragment.listView.performItemClick(null, 0, 0);
    hNoticeViewsang receipts = SurveyTest.next(sent, hNoticeViewsang.class);
    // Two recipients, with the one who has read it listed first and the other second.
    assertTrue(AppDriver.until(() -> hNoticeViewsang.items.size() == 2));
    MessageItem first = (MessageItem) hNoticeViewsang.items.get(0);
    assertEquals("이학생", first.name);
    assertEquals("읽음", first.result);
    assertEquals("박학생", ((MessageItem) hNoticeViewsang.items.get(1)).name);
    // the reader's row names the device it was read on and the time it was read
    assertTrue(AppDriver.texts(receipts).contains("기기:" + first.gubun + "    확인: 읽음\n읽은 시간:" + first.readTime));
    assertTrue(first.readTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
  }

  @Test
  public void noticeWrittenToPickedRecipientsReachesThem() {
    AppDriver.login("prof1");
    hgrouptabnew box = box();
    assertTrue(SurveyTest.tap(box, "보낸 알림"));
    assertTrue(SurveyTest.tap(box, "알림 쓰기"));
    HNoticeWrite write = SurveyTest.next(box, HNoticeWrite.class);
    assertTrue(SurveyTest.tap(write, "받는 사람"));
    // The write screen only records its request, so the test builds the picker itself from that
    // same intent.
    Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
    hnoticesearch search = Robolectric.buildActivity(hnoticesearch.class, pick).setup().get();
    assertTrue(AppDriver.until(() -> AppDriver.texts(search).contains("컴퓨터공학과 - 3명")));
    // with nobody ticked, the picker asks for a recipient and stays
    assertTrue(SurveyTest.tap(search, "완료"));
    assertEquals("받는 사람을 선택해 주세요", ShadowToast.getTextOfLatestToast());
    assertTrue(!search.isFinishing());
    // Tapping the group row opens its members so that one of them can be ticked.
    assertTrue(SurveyTest.tap(search, "컴퓨터공학과 - 3명"));
    assertTrue(SurveyTest.check(search, "박학생 - stu2"));
    assertTrue(SurveyTest.tap(search, "완료"));
    assertTrue(search.isFinishing());
    // Hands the picker's result back under the recorded request, as Android would on return.
    shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    assertTrue(AppDriver.texts(write).contains("   받는 사람 : 박학생 - stu2"));
    HNoticeWrite.messageText.setText("기말고사 범위를 확인하세요.");
    assertTrue(SurveyTest.tap(write, "보내기"));
    // A send that succeeds closes the write screen.
    assertTrue(AppDriver.until(write::isFinishing));

    AppDriver.switchTo("stu2");
    box();
    assertTrue(AppDriver.until(() -> received().contains("기말고사 범위를 확인하세요.")));
    // The new notice is added beside the existing one and does not replace it.
    assertTrue(received().contains(SENT));
  }

  @Test
  public void replyGoesBackToTheSender() {
    AppDriver.login("stu2");
    hgrouptabnew box = box();
    assertTrue(AppDriver.until(() -> received().contains(SENT)));
    NoticeListFragment.noticeList.performItemClick(null, 0, 0);
    hNoticeView view = SurveyTest.next(box, hNoticeView.class);
    // In reply mode the recipient is set to the notice's sender, and the send button carries a
    // different label than in the plain write screen.
    assertTrue(SurveyTest.tap(view, "답장"));
    HNoticeWrite reply = SurveyTest.next(view, HNoticeWrite.class);
    assertTrue(AppDriver.texts(reply).contains("   답장 받는 사람 : 김교수"));
    HNoticeWrite.messageText.setText("보강 시간을 알려 주세요.");
    assertTrue(SurveyTest.tap(reply, "전송"));
    assertTrue(AppDriver.until(reply::isFinishing));

    AppDriver.switchTo("prof1");
    box();
    assertTrue(AppDriver.until(() -> received().contains("보강 시간을 알려 주세요.")));
  }

  @Test
  public void sendIsRefusedWithoutEnoughTextOrAKnownRecipient() {
    AppDriver.login("prof1");
    HNoticeWrite write = Robolectric.buildActivity(HNoticeWrite.class).setup().get();
    // A two-character message is under the three-character minimum, so the toast comes before any
    // recipient check.
    HNoticeWrite.messageText.setText("안녕");
    write.recipientIds = new String[] {"stu1"};
    SurveyTest.tap(write, "보내기");
    assertEquals("내용을 3자 이상 입력해 주세요", ShadowToast.getTextOfLatestToast());

    // Five characters pass the length check, which moves the refusal on to the missing recipient.
    HNoticeWrite.messageText.setText("안녕하세요");
    write.recipientIds = null;
    SurveyTest.tap(write, "보내기");
    assertEquals(write.getText(R.string.notice_write_act_no_recipient).toString(), ShadowToast.getTextOfLatestToast());

    // An id the server does not know fails only after the request returns, so this toast needs a
    // wait, and the screen stays open.
    write.recipientIds = new String[] {"nobody"};
    SurveyTest.tap(write, "보내기");
    assertTrue(AppDriver.until(() -> "대상자가 없습니다.".equals(ShadowToast.getTextOfLatestToast())));
    assertTrue(!write.isFinishing());
  }

  @Test
  public void chatMessageSentShowsInTheChat() {
    AppDriver.login("prof1"); // a fresh login: the notice box, whose table the chat marks read, was never opened
    ChatingActivity chat = SurveyTest.open(ChatingActivity.class, "gubun", "1", "notice_num", "0", "userid", "stu1", "usernm", "이학생");
    assertTrue(AppDriver.until(() -> ChatingActivity.chatAdapter != null));
    // No messages exist for this conversation before the send.
    assertEquals(0, ChatingActivity.chatAdapter.getCount());
    ChatingActivity.messageInput.setText("내일 면담 가능합니다.");
    assertTrue(SurveyTest.tap(chat, "보내기"));
    assertTrue(AppDriver.until(() -> ChatingActivity.chatAdapter.getCount() == 1));
    assertTrue(AppDriver.texts(chat).contains("이학생"));
    // The text is matched within the list's string form, so a row whose text only contains the
    // message still counts.
    assertTrue(AppDriver.texts(chat).toString().contains("내일 면담 가능합니다."));
  }

  @Test
  public void gNoticeAndTheOldTabHostListTheUsersNotices() {
    AppDriver.login("prof1");
    GNotice list = Robolectric.buildActivity(GNotice.class).setup().get();
    assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("성적 입력 기간을 확인해 주세요.")));
    hgrouptab tabs = Robolectric.buildActivity(hgrouptab.class).setup().get();
    // its two pages: the received notices first, then the sent ones
    assertTrue(AppDriver.until(() -> AppDriver.texts(tabs).contains("최직원")));
    assertTrue(SurveyTest.tap(tabs, "보낸 알림"));
    assertTrue(AppDriver.until(() -> AppDriver.texts(tabs).contains(SENT)));
  }

  @Test
  public void researchWriteSendsToPickedRecipients() {
    AppDriver.login("prof1");
    ResearchWrite write = Robolectric.buildActivity(ResearchWrite.class).setup().get();
    assertTrue(SurveyTest.tap(write, "받는 사람"));
    Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
    hnoticesearch search = Robolectric.buildActivity(hnoticesearch.class, pick).setup().get();
    assertTrue(AppDriver.until(() -> AppDriver.texts(search).contains("컴퓨터공학과 - 3명")));
    assertTrue(SurveyTest.tap(search, "컴퓨터공학과 - 3명"));
    assertTrue(SurveyTest.check(search, "이학생 - stu1"));
    assertTrue(SurveyTest.check(search, "박학생 - stu2")); // no device yet: an SMS recipient
    assertTrue(SurveyTest.tap(search, "완료"));
    shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    ((android.widget.CheckBox) write.findViewById(R.id.W_push_check)).setChecked(false); // SMS only
    ((android.widget.CheckBox) write.findViewById(R.id.W_msg1_check)).setChecked(true);
    ((android.widget.EditText) write.findViewById(R.id.W_message_body)).setText("설문 결과를 확인해 주세요.");
    assertTrue(SurveyTest.tap(write, "보내기"));
    assertTrue(AppDriver.until(write::isFinishing));

    AppDriver.switchTo("stu1");
    box();
    assertTrue(AppDriver.until(() -> received().contains("설문 결과를 확인해 주세요.")));
    AppDriver.switchTo("stu2");
    // Deletes the rows stored under the earlier login, so only rows loaded for stu2 can satisfy
    // the wait.
    org.robolectric.RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null).execSQL("delete from hnoticedbs1"); // stu2's own phone
    box();
    assertTrue(AppDriver.until(() -> received().contains("설문 결과를 확인해 주세요.")));
  }

  @Test
  public void sentNoticeIsDeletedFromTheSentBox() {
    AppDriver.login("prof1");
    hgrouptabnew box = box();
    assertTrue(SurveyTest.tap(box, "보낸 알림"));
    assertTrue(AppDriver.until(() -> SentPushFragment.adapter != null && SentPushFragment.adapter.getCount() == 1));
    // Calls the long-click listener directly for row 0, because the list has no real row view to
    // press.
    SentPushFragment.listView.getOnItemLongClickListener().onItemLongClick(SentPushFragment.listView, null, 0, 0);
    // Confirms the delete dialog that the long click opened.
    AppDriver.accept();
    assertTrue(AppDriver.until(() -> SentPushFragment.adapter.getCount() == 0));

    // A newly built box starts from a null adapter, so the null checked below means this box built
    // none.
    assertTrue(SurveyTest.tap(box(), "보낸 알림"));
    AppDriver.settle();
    // an empty sent box takes the code's empty case, which builds no item adapter
    assertEquals(null, SentPushFragment.adapter);
  }

  @Test
  public void selectedReceivedNoticesAreReadThenDeleted() {
    AppDriver.login("stu1");
    org.robolectric.android.controller.ActivityController<hgrouptabnew> shown = boxController();
    hgrouptabnew box = shown.get();
    assertTrue(AppDriver.until(() -> received().contains(SENT)));
    // Pausing and resuming the box must not lose its loaded rows, which the taps below rely on.
    shown.pause().resume(); // another screen covered the box for a while
    assertTrue(SurveyTest.tap(box, "전체 선택"));
    AppDriver.settle();
    // With the single row selected, pushIndex reads 1 and row 0's flag is set.
    assertEquals(1, NoticeListFragment.pushIndex);
    assertTrue(NoticeListFragment.selectedFlags[0]);
    assertTrue(SurveyTest.tap(box, "읽음"));
    assertTrue(AppDriver.until(() -> "0".equals(Xidstory_main.badgeCount)));
    assertTrue(SurveyTest.tap(box, "전체 선택")); // each reload clears the selection
    AppDriver.settle();
    assertTrue(SurveyTest.tap(box, "삭제"));
    // Deleting the selected row empties the received list.
    assertTrue(AppDriver.until(() -> received().isEmpty()));
  }
}
