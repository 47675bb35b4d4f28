/*
 * Models a duration filter as four fixed periods or a custom range with optional start and end
 * times, and converts it to and from JSON through a variant-mapping helper. Each variant has a
 * string tag. The implicit format takes three partial functions keyed by variant or tag, with
 * "type" as the tag field name. Only the custom range carries payload fields.
 */
package seldania.dtos

import org.joda.time.DateTime
import play.api.libs.json.OFormat
import seldania.dtos.util.JsonFormats.dateTimeFormats
import _root_.util.serialization.v1.macros.VariantMappingDefinition
import _root_.util.serialization.v1.mapping.VariantMapping

sealed trait DurationFilterValue extends Product with Serializable
object DurationFilterValue {
  case object Today extends DurationFilterValue with VariantMapping.CompanionLike {
    override def asString = "TODAY"
  }
  case object Yesterday extends DurationFilterValue with VariantMapping.CompanionLike {
    override def asString = "YESTERDAY"
  }
  case object Weekly extends DurationFilterValue with VariantMapping.CompanionLike {
    override def asString = "WEEKLY"
  }
  case object Monthly extends DurationFilterValue with VariantMapping.CompanionLike {
    override def asString = "MONTHLY"
  }
  /**
   * Either bound may be absent, so open-ended ranges can be represented. The derived format relies
   * on the imported Joda DateTime formats.
   */
  case class CustomDuration(start: Option[DateTime], end: Option[DateTime]) extends DurationFilterValue
  object CustomDuration extends VariantMapping.FormattedCompanionLike[CustomDuration] {
    override def formats: OFormat[CustomDuration] = play.api.libs.json.Json.format[CustomDuration]
    override def asString = "CUSTOM"
  }

  import _root_.util.serialization.v1.macros.VariantMappingDefinition.VFormats._
  /**
   * A new variant needs a case in all three functions below. The reads cases are matched by
   * string, so the compiler will not flag one that is missing.
   */
  implicit val formats: OFormat[DurationFilterValue] = oFormats[DurationFilterValue](
    required = VariantMappingDefinition.RequiredMapping(
    asString = {
      case DurationFilterValue.Today => DurationFilterValue.Today.asString
      case DurationFilterValue.Yesterday => DurationFilterValue.Yesterday.asString
      case DurationFilterValue.Weekly => DurationFilterValue.Weekly.asString
      case DurationFilterValue.Monthly => DurationFilterValue.Monthly.asString
      case _: DurationFilterValue.CustomDuration => DurationFilterValue.CustomDuration.asString
    },
    formats = {
      // Fixed periods hold no data, so their payload is an empty object.
      case DurationFilterValue.Today => play.api.libs.json.Json.obj()
      case DurationFilterValue.Yesterday => play.api.libs.json.Json.obj()
      case DurationFilterValue.Weekly => play.api.libs.json.Json.obj()
      case DurationFilterValue.Monthly => play.api.libs.json.Json.obj()
      case customDuration: DurationFilterValue.CustomDuration => DurationFilterValue.CustomDuration.formats.writes(customDuration)
    },
    reads = {
      case id if id == DurationFilterValue.Today.asString => play.api.libs.json.Reads.pure(DurationFilterValue.Today)
      case id if id == DurationFilterValue.Yesterday.asString => play.api.libs.json.Reads.pure(DurationFilterValue.Yesterday)
      case id if id == DurationFilterValue.Weekly.asString => play.api.libs.json.Reads.pure(DurationFilterValue.Weekly)
      case id if id == DurationFilterValue.Monthly.asString => play.api.libs.json.Reads.pure(DurationFilterValue.Monthly)
      // Only the CUSTOM tag decodes further fields; the other tags succeed without reading any.
      case id if id == DurationFilterValue.CustomDuration.asString => DurationFilterValue.CustomDuration.formats.map(identity)
    },
    typeFieldName = "type"
  ))
}
