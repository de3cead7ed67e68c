package com.sun.dt.dtpower;

import com.lanretro.itools.javax.swing.models.StringComboBoxModel;

import java.io.CharArrayReader;
import java.io.StreamTokenizer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

/**
 * Exceptions could be thrown if things go wrong during conversions
 */
class TimeConverter
{

   /**
    * The same unit strings both build and parse durations, so constructDuration output parses
    * back.
    */
   static ResourceBundle resource = ResourceFactory.getResources();   
   static final String HOUR_STRING = resource.getString("Hour");
   static final String MINUTE_STRING = resource.getString("Minute");
   static final String SECOND_STRING = resource.getString("Second");
   static final String INFINITE_TIME_STRING = resource.getString("Always On");
   static final String MORNING_STRING = "AM";
   static final String AFTERNOON_STRING = "PM";

   static final int INFINITE_TIME = Integer.MAX_VALUE;
   static final int NO_VALUE = -1;

   int hours;
   int minutes;
   int seconds;
   int totalSeconds;
   int totalMinutes;  // redundent, but quicker than calculating on the fly
   boolean isInfinite;
   boolean isMorning;


   String construct12HourTime(int minutesSinceMidnight)
   {
      // 810 gives 13 and 30. The modulo folds values of a day or more, so 1500 gives 1:00.
      int  hours =   (minutesSinceMidnight / 60) % 24;
      int minutes = minutesSinceMidnight % 60;
      return construct12HourTime(hours, minutes);
   }

   String construct12HourTime(int hours, int minutes)
   {
        // Only hour and minute are set. The date comes from now, and the text follows the default
        // locale's short time format.
        GregorianCalendar gc = new GregorianCalendar();  // now
        gc.set(Calendar.HOUR_OF_DAY, hours);
        gc.set(Calendar.MINUTE, minutes);
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        return df.format(gc.getTime());
   }

   String construct24HourTime(int hr, int min)
   {
      // Minutes are padded and hours are not: 9 and 5 give "9:05".
      return new StringBuffer(String.valueOf(hr)).
                           append(":").append(formatMinutes(min)).toString();
   }

   static String constructDuration(int sec)
   {
      // Checked first so the sentinel is not printed as a count of seconds.
      if (sec == INFINITE_TIME)
      {
         return INFINITE_TIME_STRING;
      }
      // get total hours
      int hr = (sec / 3600);
      // Picks the largest whole unit: 7200 gives "2 Hr", 5400 is not whole hours so it gives "90
      // Min", 90 gives "90 Sec", and 0 gives "0 Hr". This "number unit" form is what parseDuration
      // reads back.
      if (sec - (hr * 60 * 60) == 0)
      {
         return new StringBuffer(String.valueOf(hr)).
                        append(" ").append(HOUR_STRING).toString();
      }
      // get total minutes
      int min = (sec / 60);
      if ((sec - (min * 60)) == 0)
      {
         return new StringBuffer(String.valueOf(min)).
                        append(" ").append(MINUTE_STRING).toString();
      }
      // yikes, give up and go to seconds
      return new StringBuffer(String.valueOf(sec)).
                append(" ").append(SECOND_STRING).toString();
   }

   /**
    * Converts a 12-hour clock time to minutes since midnight.
    */
   static int convert12HourTimeToMinutesSinceMidnight(int hr, int min,
                                                      boolean isMorning)
   {
      // 12 must become 0 before the PM shift: 12 AM with 30 minutes gives 30, 12 PM with 30 gives
      // 750, and 3 PM gives 900.
      if (hr == 12)
      {
         hr -= 12;
      }
      if (!isMorning)
      {
         hr += 12;
      }
      return (hr * 60) + min;
   }

   /**
    * Sets hours, minutes and isMorning from minutes since midnight.
    */
   void convertMinutesSinceMidnightTo12HourTime(int minSinceMidnight)
   {
      // get total hours
      hours = minSinceMidnight / 60;
      // Inverse of the conversion above: 0 becomes 12 AM, 12 stays 12 PM, and 810 becomes 1:30 PM.
      if (hours < 12)
      {
         // we are AM
         isMorning = true;
         if (hours == 0)
         {
            hours = 12;
         }
      }
      else
      {
         isMorning = false;
         if (hours > 12)
         {
            hours -= 12;
         }
      }

      // get total minutes
      minutes = minSinceMidnight % 60;
   }

   static String formatMinutes(int min)
   {
      DecimalFormat fmt = new DecimalFormat();
      fmt.setMinimumIntegerDigits(2);
      return fmt.format(min);
   }

   private boolean isSpecialTimeString(String s)
   {
      return s.equals(INFINITE_TIME_STRING);
   }

  /**
    * Parses each argument as a duration and prints the result.
    */
   public static void main(String args[])
   {
      for (int i = 0; i < args.length; i++)
      {
         TimeConverter tc = new TimeConverter();
         if (tc.parseDuration(args[i]))
         {
            if (tc.isInfinite)
            {
               System.out.println(args[i] + " = Infinite");
            }
            else
            {
               System.out.println(args[i] + " = " + tc.totalSeconds + " seconds");
            }
         }
         else
         {
            System.out.println(args[i] + " is not a valid duration");
         }
      }
   }

/**
 * Not implemented; always returns false.
 */
boolean parse24HourTime(String time)
{
     return false;
}

/**
 * Expects to find a string of the format number + unit, where the unit is
 * the hour, minute or second string from the resources, or the string
 * 'INFINITE_TIME_STRING'.
 * If successful, stores the duration in totalSeconds and totalMinutes and
 * returns true, else returns false.
 */
boolean parseDuration(String time)
{
   // Reset first so a failed parse leaves both totals at zero.
   totalMinutes = 0;
   totalSeconds = 0;
   isInfinite = isSpecialTimeString(time);
   if (isInfinite)
   {
      totalSeconds = INFINITE_TIME;
      return true;
   }

   // The default tokenizer reads decimals and a leading minus, so "1.5 Hr" gives 1.5 and "-2 Hr"
   // is rejected below. Text after the unit is never read.
   StreamTokenizer st = new StreamTokenizer(
                            new CharArrayReader(time.toCharArray()));
   double magnitude = 0;
   String unitString = null;
   try
   {
      int token = -1;
      token = st.nextToken();    // eat whitespace, then expect a number
      if (token != StreamTokenizer.TT_NUMBER)
      {
         return false;
      }
      magnitude = st.nval;
      if (magnitude < 0)
      {
         return false;
      }
      token = st.nextToken();
      if (token != StreamTokenizer.TT_WORD)
      {
         return false;
      }
      unitString = st.sval;
   }
   catch (Exception e)
   {
      return false;
   }
   if (unitString.equals(HOUR_STRING))
   {
      // intValue truncates toward zero: "1.5 Hr" gives 5400 and "0.01 Hr" gives 36.
      totalSeconds = new Double(magnitude * 3600).intValue();
   }
   else if (unitString.equals(MINUTE_STRING))
   {
      totalSeconds = new Double(magnitude * 60).intValue();
   }
   else if (unitString.equals(SECOND_STRING))
   {
      totalSeconds = new Double(magnitude).intValue();
   }
   else
   {
      return false;
   }

   // Truncated: 90 seconds gives 1 minute.
   totalMinutes = totalSeconds / 60;
   return true;
}

void setComboDuration(int seconds, JComboBox cbox)
{
   int count = cbox.getItemCount();
   int i;
   for (i = 0; i < count; i++)
   {
      String durationString = (String)cbox.getItemAt(i);
      // Overwrites this object's parse fields on every item, and every item must be a String.
      this.parseDuration(durationString);
      if (   ((seconds == TimeConverter.INFINITE_TIME) && this.isInfinite)
           || (seconds == this.totalSeconds)    )
      {
         break;
      }
   }
   // When nothing matched, i equals count, which is the index the appended element takes, so the
   // same setSelectedIndex call selects it. The model must be a StringComboBoxModel.
   if (i < count)  // mimiced existing combo value
   {
      cbox.setSelectedIndex(i);
   }
   else  // did not find existing combo elem, so make a new combo 
   {
      ((StringComboBoxModel)cbox.getModel()).addElement(
                this.constructDuration(seconds));
      // set the selection to the item at the end of the list
      cbox.setSelectedIndex(i);
   }
}

}
