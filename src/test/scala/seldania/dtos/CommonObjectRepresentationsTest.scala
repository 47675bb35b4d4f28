/*
 * Checks that pagination info round-trips through Play JSON, with the page's item range nested as
 * an object under rangeInPage.
 */
package seldania.dtos

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import play.api.libs.json.Json
import seldania.dtos.CommonObjectRepresentations.{ItemRange, PaginationInfo}

class CommonObjectRepresentationsTest {

  @Test def paginationInfoToJsonAndBack(): Unit = {
    val info = PaginationInfo(totalPageCount = 3, totalItems = 25, rangeInPage = ItemRange(11, 20))
    val json = Json.toJson(info)
    // Comparing parsed JSON values, not strings, makes the check independent of key order and
    // spacing.
    assertEquals(Json.parse("""{"totalPageCount":3,"totalItems":25,"rangeInPage":{"start":11,"end":20}}"""), json)
    assertEquals(info, json.as[PaginationInfo])
  }
}
