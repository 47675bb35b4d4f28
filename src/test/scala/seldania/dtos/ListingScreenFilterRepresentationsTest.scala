/*
 * Checks the typed listing-screen filters. Their Play JSON form carries a key, a display name and
 * the values, and readFilterListFromJsonNode reads that form back from a Jackson tree.
 * convertFromFilterDTO turns string requests into typed filters in a given time zone, and
 * getStartAndEndTimeFromDurationFilter turns a single duration value into whole-day bounds.
 */
package seldania.dtos

import com.fasterxml.jackson.databind.ObjectMapper
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import play.api.libs.json.Json
import seldania.dtos.CartonRepresentations.CartonStatus
import seldania.dtos.DurationFilterValue._
import seldania.dtos.ListingScreenFilterRepresentations._

class ListingScreenFilterRepresentationsTest {

  /**
   * Builds a request the way a client sends it, as a filter type with its values as strings.
   */
  private def request(filterType: FilterDTOs.FilterType, values: String*) =
    new FilterDTOs.Filter(filterType, java.util.List.of(values: _*))

  /**
   * Serialized filters are parsed with Jackson because the reader takes a JsonNode, not a Play
   * JsValue.
   */
  private def readBack(json: String): List[Filter] = Filter.readFilterListFromJsonNode(new ObjectMapper().readTree(json))

  @Test def filtersToJsonAndBack(): Unit = {
    val filters: List[Filter] = List(
      StyleFilter(List("S-1")),
      CartonNumberFilter(List(12L, 13L)),
      CartonStatusFilter(List(CartonStatus.InProgress)),
      DurationFilter(List(Weekly)))
    val json = Json.toJson(filters)
    assertEquals(Json.obj("key" -> "STYLE", "displayName" -> "Style", "values" -> List("S-1")), json(0))
    // Display names are human-readable labels such as Carton No., distinct from the keys.
    assertEquals(List("Carton No.", "Carton Status"), List(json(1), json(2)).map(j => (j \ "displayName").as[String]))
    assertEquals(filters, readBack(Json.stringify(json)))
  }

  @Test def unknownKeyOrWrongValueThrows(): Unit = {
    // Both a key the reader does not know and a carton number that is not numeric end in an
    // exception. Neither case skips the entry.
    assertThrows(classOf[Exception], () => readBack("""[{"key":"WEIGHT","values":["1"]}]"""))
    assertThrows(classOf[Exception], () => readBack("""[{"key":"CARTON_NO","values":["twelve"]}]"""))
  }

  @Test def dateFilterReadsBackWithTheSameInstants(): Unit = {
    val start = new DateTime(2026, 12, 1, 0, 0)
    val end = new DateTime(2026, 12, 3, 23, 59, 59, 999)
    val read = readBack(Json.stringify(Json.toJson(List[Filter](DateFilter(List(start, end))))))
    // Only epoch milliseconds are compared, because Joda's DateTime equality would also compare
    // the time zone.
    assertEquals(List(start.getMillis, end.getMillis), read.head.asInstanceOf[DateFilter].values.map(_.getMillis))
  }

  /**
   * In the default zone, Today and Yesterday each span one calendar day. Weekly and Monthly start
   * one week or one month before today's midnight and end at the last millisecond of today.
   */
  @Test def durationFilterGivesWholeDays(): Unit = {
    def range(v: DurationFilterValue*) = getStartAndEndTimeFromDurationFilter(DurationFilter(v.toList))
    val today = DateTime.now().withTimeAtStartOfDay()
    val endOfToday = today.plusDays(1).minusMillis(1)
    assertEquals((today, endOfToday), range(Today))
    assertEquals((today.minusDays(1), today.minusMillis(1)), range(Yesterday))
    assertEquals((today.minusWeeks(1), endOfToday), range(Weekly))
    assertEquals((today.minusMonths(1), endOfToday), range(Monthly))
    // A custom range is widened to whole days. A start at 10:30 on 3 March becomes that day's
    // midnight, and an end at 08:00 on 5 March becomes 23:59:59.999 on that day.
    val start = new DateTime(2026, 3, 3, 10, 30)
    assertEquals((start.withTimeAtStartOfDay(), new DateTime(2026, 3, 5, 23, 59, 59, 999)),
      range(CustomDuration(Some(start), Some(new DateTime(2026, 3, 5, 8, 0)))))
    // The duration filter must hold exactly one value, so both an empty list and two values throw.
    assertThrows(classOf[Exception], () => range())
    assertThrows(classOf[Exception], () => range(Today, Weekly))
  }

  @Test def plainStringRequestsConvert(): Unit = {
    val expected = Map[FilterDTOs.FilterType, Filter](
      FilterDTOs.FilterType.BUYER -> BuyerFilter(List("a", "b")),
      FilterDTOs.FilterType.ORDER_REF -> OrderRefFilter(List("a", "b")),
      FilterDTOs.FilterType.PRODUCT_TYPE -> ProductTypeFilter(List("a", "b")),
      FilterDTOs.FilterType.PO -> POFilter(List("a", "b")),
      FilterDTOs.FilterType.STYLE -> StyleFilter(List("a", "b")),
      FilterDTOs.FilterType.COLOR -> ColorFilter(List("a", "b")),
      FilterDTOs.FilterType.SIZE -> SizeFilter(List("a", "b")))
    // For each plain-string type, the values pass through unchanged into the matching filter
    // class.
    for ((filterType, filter) <- expected)
      assertEquals(filter, convertFromFilterDTO(request(filterType, "a", "b"), "UTC"))
  }

  @Test def cartonNumbersConvertToLongs(): Unit = {
    assertEquals(CartonNumberFilter(List(12L, 13L)), convertFromFilterDTO(request(FilterDTOs.FilterType.CARTON_NO, "12", "13"), "UTC"))
    // A carton number that is not numeric surfaces from the conversion as NumberFormatException.
    assertThrows(classOf[NumberFormatException], () => convertFromFilterDTO(request(FilterDTOs.FilterType.CARTON_NO, "12a"), "UTC"))
  }

  /**
   * Statuses are matched by their upper-case names and keep the order of the request.
   */
  @Test def cartonStatusesConvert(): Unit =
    assertEquals(CartonStatusFilter(List(CartonStatus.Completed, CartonStatus.NotStarted)),
      convertFromFilterDTO(request(FilterDTOs.FilterType.CARTON_STATUS, "COMPLETED", "NOT_STARTED"), "UTC"))

  /**
   * Dates are calendar days in the given zone. Asia/Dhaka is six hours ahead of UTC, so 1 December
   * starts at 18:00 UTC on 30 November, and 3 December ends at 17:59:59.999 UTC on the same day.
   */
  @Test def dateRequestCoversWholeDaysInTheZone(): Unit = {
    val filter = convertFromFilterDTO(request(FilterDTOs.FilterType.DATE, "2026-12-01", "2026-12-03"), "Asia/Dhaka")
    assertEquals(List(DateTime.parse("2026-11-30T18:00:00.000Z").getMillis, DateTime.parse("2026-12-03T17:59:59.999Z").getMillis),
      filter.asInstanceOf[DateFilter].values.map(_.getMillis))
  }
}
