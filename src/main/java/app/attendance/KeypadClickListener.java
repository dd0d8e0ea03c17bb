package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.twopass_sub1;
import app.util.RequestHelper;

public final class KeypadClickListener implements View.OnClickListener {
    public final int mode;
    public final twopass_sub1 screen;

   public KeypadClickListener(twopass_sub1 activity, int i) {
        mode = i;
        screen = activity;
    }


    @Override

    public final void onClick(View view) {
        //View에서 onclick 리스너를 구현한다. 전달인자의 값에따라 서로 다른 행동
        switch (mode) {
            case 0: {

                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "7");
                //텍스트를 입력하는키패드, 7을 눌렀을때 수행되는 리스너
                screen.handlePinInput();

                return;
            }

            case 1: {

                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "8");
                //텍스트를 입력하는키패드, 8을 눌렀을때 수행되는 리스너
                screen.handlePinInput();
                return;
            }

            case 2: {
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "9");
                //텍스트를 입력하는키패드, 9을 눌렀을때 수행되는 리스너

                screen.handlePinInput();
                return;
            }

            case 3:{

                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "0");
                //텍스트를 입력하는키패드, 0을 눌렀을때 수행되는 리스너
                screen.handlePinInput();
                return;
            }

            case 4: {
                if(twopass_sub1.pinInput.length() > 0) {
                    twopass_sub1.pinInput = twopass_sub1.pinInput.substring(0, twopass_sub1.pinInput.length() - 1);
                    //텍스트를 입력하는키패드, <--(삭제)버튼
                }

                screen.handlePinInput();
                return;
            }

            case 5:{
                screen.finish();
                //activity 종료 기능
                return;
            }

            case 6:{
                screen.finish();
                //activity 종료 기능
                return;
            }

            case 7:{
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "1");
                //텍스트를 입력하는키패드, 1을 눌렀을때 수행되는 리스너

                screen.handlePinInput();
                return;
            }

            case 8:{
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "2");
                //텍스트를 입력하는키패드, 2을 눌렀을때 수행되는 리스너

                screen.handlePinInput();
                return;
            }

            case 9:{
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "3");
                //텍스트를 입력하는키패드, 3을 눌렀을때 수행되는 리스너

                screen.handlePinInput();
                return;
            }

            case 10:{
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "4");
                //텍스트를 입력하는키패드, 4을 눌렀을때 수행되는 리스너
                screen.handlePinInput();
                return;
            }

            case 11:{
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "1");
                //텍스트를 입력하는키패드, 1을 눌렀을때 수행되는 리스너
                screen.handlePinInput();
                return;
            }

            case 12: {
                twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "5");
                //텍스트를 입력하는키패드, 5을 눌렀을때 수행되는 리스너
                screen.handlePinInput();
                return;
            }
        }

        twopass_sub1.pinInput = RequestHelper.append(new StringBuilder(), twopass_sub1.pinInput, "6");
        //텍스트를 입력하는키패드, 6을 눌렀을때 수행되는 리스너
        screen.handlePinInput();
    }
}
