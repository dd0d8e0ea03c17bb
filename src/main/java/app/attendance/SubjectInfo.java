package app.attendance;

public final class SubjectInfo {

        public String valueOne;

        public String valueTwo;

        public String valueThree;

        public String valueFour;

        public String valueFive;

        public String valueSix;
}
