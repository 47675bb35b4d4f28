package seldania.dtos.util

import org.joda.time.{DateTimeZone, LocalDate}
import seldania.dtos.FilterDTOs

object DateTimeUtil {

  /**
   * values holds the start and end days as yyyy-MM-dd, taken as days in zoneId. The range runs in
   * epoch milliseconds from the start day's midnight to the last millisecond of the end day.
   */
  def getDateRange(values: java.util.List[String], zoneId: String): FilterDTOs.Range = {
    val zone = DateTimeZone.forID(zoneId)
    val start = LocalDate.parse(values.get(0)).toDateTimeAtStartOfDay(zone)
    val end = LocalDate.parse(values.get(1)).plusDays(1).toDateTimeAtStartOfDay(zone).minusMillis(1)
    new FilterDTOs.Range(start.getMillis, end.getMillis)
  }
}
