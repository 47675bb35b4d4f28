/*
 * Checks that carton statuses convert to and from their upper-case names, both as plain strings
 * and as JSON strings, and which status pairs isStatusTransitionAllowed accepts.
 */
package seldania.dtos

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import play.api.libs.json.{JsError, JsNumber, JsString, Json}
import seldania.dtos.CartonRepresentations.CartonStatus
import seldania.dtos.CartonRepresentations.CartonStatus._

class CartonRepresentationsTest {

  @Test def statusToAndFromStringsAndJson(): Unit = {
    assertEquals(InProgress, CartonStatus.fromString("IN_PROGRESS"))
    // Name lookup is case-sensitive, so the lower-case name is not found and fromString throws.
    assertThrows(classOf[NoSuchElementException], () => CartonStatus.fromString("in_progress"))
    assertEquals(JsString("COMPLETED"), Json.toJson[CartonStatus](Completed))
    assertEquals(List(NotStarted, Completed), Json.parse("""["NOT_STARTED","COMPLETED"]""").as[List[CartonStatus]])
    // Reading JSON reports an unknown name, and a value that is not a string, as a JsError instead
    // of throwing.
    assertTrue(JsString("DONE").validate[CartonStatus].isInstanceOf[JsError])
    assertTrue(JsNumber(1).validate[CartonStatus].isInstanceOf[JsError])
  }

  /**
   * The first argument is the status being moved to and the second is the current one. Read this
   * way, NotStarted to InProgress and Completed back to NotStarted are accepted, while Completed
   * to InProgress and Completed to Completed are refused.
   */
  @Test def transitionsTakeNewStatusFirst(): Unit = {
    assertTrue(isStatusTransitionAllowed(InProgress, NotStarted))
    assertTrue(isStatusTransitionAllowed(NotStarted, Completed))
    assertFalse(isStatusTransitionAllowed(InProgress, Completed))
    assertFalse(isStatusTransitionAllowed(Completed, Completed))
  }
}
