/*
 * A SimpleDateFormat whose formatting is synchronized on the instance, so threads sharing one
 * instance format one at a time.
 */
package gts.common;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimestampFormat
  extends SimpleDateFormat
{
  public TimestampFormat(String pattern)
  {
    super(pattern);
  }
  
  @Override
  public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
  {
    return super.format(date, toAppendTo, pos);
  }
}
