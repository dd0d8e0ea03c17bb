/*
 * Six public string fields, all null until a caller sets them.
 */
package app.attendance;

public final class GongproTab3StudentItem {

        public String valueOne;

        public String valueTwo;

        public String valueThree;

        public String valueFour;

        public String valueFive;

        public String valueSix;
}
