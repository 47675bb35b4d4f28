/*
 * Checks the JSON format of duration filter values. Every variant writes a type tag, a custom
 * duration also writes start and end as epoch milliseconds, and each variant reads back equal to
 * itself.
 */
package seldania.dtos

import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import play.api.libs.json.{JsError, Json}
import seldania.dtos.DurationFilterValue._

class DurationFilterValueTest {

  @Test def eachVariantWritesItsTypeAndReadsBack(): Unit = {
    val custom = CustomDuration(Some(new DateTime(1000L)), Some(new DateTime(2000L)))
    assertEquals(Json.obj("start" -> 1000L, "end" -> 2000L, "type" -> "CUSTOM"), Json.toJson[DurationFilterValue](custom))
    assertEquals(Json.obj("type" -> "WEEKLY"), Json.toJson[DurationFilterValue](Weekly))
    // CustomDuration(None, None) is included to show that absent bounds survive the round trip.
    for (v <- List(Today, Yesterday, Weekly, Monthly, custom, CustomDuration(None, None)))
      assertEquals(v, Json.toJson[DurationFilterValue](v).as[DurationFilterValue])
  }

  @Test def unknownOrMissingTypeIsAnError(): Unit = {
    // An unrecognised tag and a missing tag are both reported as JsError, not thrown.
    assertTrue(Json.obj("type" -> "YEARLY").validate[DurationFilterValue].isInstanceOf[JsError])
    assertTrue(Json.obj().validate[DurationFilterValue].isInstanceOf[JsError])
  }
}
