/*
 * Gives two Play JSON formats for Joda DateTime that read alike but write either epoch
 * milliseconds or ISO 8601 text.
 */
package seldania.dtos.util

import org.joda.time.DateTime
import play.api.libs.json._

object JsonFormats  {
  implicit val dateTimeFormats: Format[DateTime] = Format(JodaReads.DefaultJodaDateTimeReads, JodaWrites.JodaDateTimeNumberWrites)
  /**
   * Both implicits have the same type, so import only one by name to avoid ambiguous implicit
   * resolution.
   */
  implicit val dateTimeISO8601Formats: Format[DateTime] = Format(JodaReads.DefaultJodaDateTimeReads, new Writes[DateTime] { def writes(o: DateTime): JsValue = JsString(o.toString) })

}
