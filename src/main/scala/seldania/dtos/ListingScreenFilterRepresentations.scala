/*
 * Models the filters a listing screen applies, where each filter pairs a key and a display label
 * with a typed list of values. Filters enter either from FilterDTOs through convertFromFilterDTO
 * or from JSON through the Format in the Filter companion. That Format writes an object with key,
 * displayName and values, and reads back by dispatching on the key. FilterKey's string mapping
 * supplies the JSON form of keys. getStartAndEndTimeFromDurationFilter turns a single duration
 * choice into an inclusive start and end instant.
 */
package seldania.dtos

import com.fasterxml.jackson.databind.JsonNode
import org.joda.time.DateTime
import play.api.libs.json._
import _root_.util.serialization.v1.mapping.StringMapping
import StringMapping.{StringJsonMapping, StringMapping, WithAsString}
import seldania.dtos.CartonRepresentations.CartonStatus
import seldania.dtos.util.{DateTimeUtil, JsonFormats}

object ListingScreenFilterRepresentations {

  sealed trait Filter {
    /**
     * The element type differs per filter (String, Long, CartonStatus, DateTime,
     * DurationFilterValue), so code that serialises values must match on the concrete class to
     * find a writer for that type.
     */
    type V

    def key: FilterKey
    def displayName: String

    def values: List[V]
  }

  sealed trait FilterKey extends WithAsString

  /**
   * Marker subtypes split the keys into two groups; DurationFilterKey and DateFilterKey extend
   * FilterKey directly and belong to neither.
   */
  sealed trait BctxFilterKey extends FilterKey
  sealed trait CartonFilterKey extends FilterKey

  sealed trait BctxFilter extends Filter

  case class BuyerFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = BuyerKey

    override def displayName: String = "Buyer"
  }

  case class ColorFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = ColorKey

    override def displayName: String = "Color"
  }

  case class OrderRefFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = OrderRefKey

    override def displayName: String = "OCS No."
  }

  case class POFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = POKey

    override def displayName: String = "PO"
  }

  case class ProductTypeFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = ProductTypeKey

    override def displayName: String = "Product Type"
  }

  case class SizeFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = SizeKey

    override def displayName: String = "Size"
  }

  case class StyleFilter(values: List[String]) extends BctxFilter {
    type V = String

    override def key: FilterKey = StyleKey

    override def displayName: String = "Style"
  }

  sealed trait CartonFilter extends Filter

  case class CartonNumberFilter(values: List[Long]) extends CartonFilter {
    type V = Long

    override def key: FilterKey = CartonNumberKey

    override def displayName: String = "Carton No."
  }

  case class CartonStatusFilter(values: List[CartonStatus]) extends CartonFilter {
    type V = CartonStatus

    override def key: FilterKey = CartonStatusKey

    override def displayName: String = "Carton Status"
  }


  /**
   * Extends Filter directly rather than either group; when built by convertFromFilterDTO the list
   * holds exactly two instants, start then end.
   */
  case class DateFilter(values: List[DateTime]) extends Filter {
    type V = DateTime

    override def key: FilterKey = DateFilterKey

    override def displayName: String = "Date"
  }

  case class DurationFilter(values: List[DurationFilterValue]) extends Filter {
    type V = DurationFilterValue

    override def key: FilterKey = DurationFilterKey

    override def displayName: String = "Duration"
  }

  object Filter {

    import JsonFormats.dateTimeISO8601Formats

    def readFilterListFromJsonNode(jsonNode: JsonNode): List[Filter] = {
      // Converts the Jackson tree into a Play JsValue so the Play Format below can parse it.
      val jsValue = Writes.JsonNodeWrites.writes(jsonNode)

      val result = Json.fromJson[List[Filter]](jsValue)

      result match {
        case JsSuccess(value, _) => value
        // All validation errors are joined one per line into a single exception; no partial list
        // is returned.
        case JsError(errors) => throw new Exception(s"Failed to parse json as List[Filter] due to errors: ${errors.mkString("\n")}")
      }
    }

    implicit val formats: Format[Filter] = new Format[Filter] {

      private val keyStr = "key"
      private val valuesStr = "values"
      private val displayNameStr = "displayName"

      override def writes(o: Filter): JsValue = {

        // One branch per concrete class, because Json.toJson needs a Writes for the static element
        // type, which the abstract V cannot supply.
        val values: JsValue = o match {
          case f: BuyerFilter => Json.toJson(f.values)
          case f: OrderRefFilter => Json.toJson(f.values)
          case f: ProductTypeFilter => Json.toJson(f.values)
          case f: POFilter => Json.toJson(f.values)
          case f: StyleFilter => Json.toJson(f.values)
          case f: ColorFilter => Json.toJson(f.values)
          case f: SizeFilter => Json.toJson(f.values)
          case f: CartonNumberFilter => Json.toJson(f.values)
          case f: CartonStatusFilter => Json.toJson(f.values)
          case f: DurationFilter => Json.toJson(f.values)
          case f: DateFilter => Json.toJson(f.values)
        }

        // displayName is written for the client but ignored by reads, which rebuilds it from the
        // case class.
        Json.obj(
          keyStr -> Json.toJson(o.key),
          displayNameStr -> Json.toJson(o.displayName),
          valuesStr -> values
        )
      }

      // The case class companion is passed as filterFn, so a valid values array becomes, for
      // example, SizeFilter(List("M", "L")); DateTime elements use the ISO 8601 format imported
      // above.
      private def parseFilterValueList[T: Format](json: JsValue, filterFn: List[T] => Filter) = {
        (json \ valuesStr).validate[List[T]].map(values => filterFn(values))
      }

      override def reads(json: JsValue): JsResult[Filter] = {
        (json \ keyStr).as[FilterKey] match {
          case BuyerKey => parseFilterValueList(json, BuyerFilter)
          case OrderRefKey => parseFilterValueList(json, OrderRefFilter)
          case ProductTypeKey => parseFilterValueList(json, ProductTypeFilter)
          case POKey => parseFilterValueList(json, POFilter)
          case StyleKey => parseFilterValueList(json, StyleFilter)
          case ColorKey => parseFilterValueList(json, ColorFilter)
          case SizeKey => parseFilterValueList(json, SizeFilter)
          case CartonNumberKey => parseFilterValueList(json, CartonNumberFilter)
          case CartonStatusKey => parseFilterValueList(json, CartonStatusFilter)
          case DurationFilterKey => parseFilterValueList(json, DurationFilter)
          case DateFilterKey => parseFilterValueList(json, DateFilter)
        }
      }
    }
  }

  case object BuyerKey extends BctxFilterKey {
    override def asString: String = "BUYER"
  }

  case object OrderRefKey extends BctxFilterKey {
    override def asString: String = "ORDER_REF"
  }

  case object ProductTypeKey extends BctxFilterKey {
    override def asString: String = "PRODUCT_TYPE"
  }

  case object POKey extends BctxFilterKey {
    override def asString: String = "PO"
  }

  case object StyleKey extends BctxFilterKey {
    override def asString: String = "STYLE"
  }

  case object ColorKey extends BctxFilterKey {
    override def asString: String = "COLOR"
  }

  case object SizeKey extends BctxFilterKey {
    override def asString: String = "SIZE"
  }

  case object CartonNumberKey extends CartonFilterKey {
    override def asString: String = "CARTON_NO"
  }

  case object CartonStatusKey extends CartonFilterKey {
    override def asString: String = "CARTON_STATUS"
  }

  case object DurationFilterKey extends FilterKey {
    override def asString: String = "DURATION"
  }

  case object DateFilterKey extends FilterKey {
    override def asString: String = "DATE"
  }

  object FilterKey extends StringMapping[FilterKey] with StringJsonMapping[FilterKey] {
    /**
     * Lists all 11 case-object keys defined above; keys are read from JSON through this mapping,
     * so the reads match depends on every key being present here.
     */
    override def all: Set[FilterKey] = {
      Set(
        BuyerKey,
        DateFilterKey,
        SizeKey,
        ProductTypeKey,
        CartonStatusKey,
        CartonNumberKey,
        ColorKey,
        DurationFilterKey,
        StyleKey,
        POKey,
        OrderRefKey
      )
    }
  }

  /**
   * The message carries the key's string form, for example "Unsupported Filter: DATE".
   */
  case class UnsupportedFilterException(filter: Filter) extends Exception(s"Unsupported Filter: ${filter.key.asString}")

  /**
   * Uses DateTime.now() in the JVM default zone, and every range ends on the last millisecond of a
   * day so both bounds are inclusive.
   */
  def getStartAndEndTimeFromDurationFilter(durationFilter: DurationFilter): (DateTime, DateTime) = {
    val currentTime = DateTime.now()
    val startOfToday = currentTime.withTimeAtStartOfDay()
    // Adding a day and snapping to midnight, rather than adding 24 hours, stays correct on days
    // that are not 24 hours long; at 15:30 it gives 23:59:59.999 today.
    val endOfToday = startOfToday.plusDays(1).withTimeAtStartOfDay().minusMillis(1)

    durationFilter.values match {
      case DurationFilterValue.Today :: Nil =>
        (startOfToday, endOfToday)

      case DurationFilterValue.Yesterday :: Nil =>
        (startOfToday.minusDays(1), startOfToday.minusMillis(1))

      // Runs from midnight seven days back through the end of today, which covers eight calendar
      // days; Monthly likewise starts at midnight one month back.
      case DurationFilterValue.Weekly :: Nil =>
        (startOfToday.minusWeeks(1), endOfToday)

      case DurationFilterValue.Monthly :: Nil =>
        (startOfToday.minusMonths(1), endOfToday)

      // Both bounds must be present; each is widened to whole days, so a start and end on the same
      // day cover 00:00:00.000 to 23:59:59.999 of it.
      case DurationFilterValue.CustomDuration(Some(start), Some(end)) :: Nil =>
        start.withTimeAtStartOfDay() -> end.plusDays(1).withTimeAtStartOfDay().minusMillis(1)

      // Also reached for an empty list or a CustomDuration with either bound missing.
      case _ =>
        throw new Exception(s"Received more than one value for DurationFilter: ${durationFilter.values}")
    }
  }

  /**
   * zoneId is used only for DATE; the other types copy the Java value list into a Scala list in
   * order. Any filter type not listed below raises a MatchError.
   */
  def convertFromFilterDTO(filterDTO: FilterDTOs.Filter, zoneId: String): Filter = {

    import FilterDTOs.{FilterType => FT}
    import scala.collection.JavaConverters._

    filterDTO.getFilterType match {
      case FT.DATE =>
        // The raw values and zone are turned into a range whose start and end become the two
        // DateFilter values.
        val range = DateTimeUtil.getDateRange(filterDTO.getValues, zoneId)

        val startTime = new DateTime(range.getStart)
        val endTime = new DateTime(range.getEnd)

        DateFilter(
          values = List(startTime, endTime)
        )

      case FT.BUYER =>
        BuyerFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.ORDER_REF =>
        OrderRefFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.PRODUCT_TYPE =>
        ProductTypeFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.PO =>
        POFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.STYLE =>
        StyleFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.COLOR =>
        ColorFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.SIZE =>
        SizeFilter(
          values = filterDTO.getValues.asScala.toList
        )

      case FT.CARTON_NO =>
        // Each string is parsed with toLong, so a non-numeric value such as "12a" throws
        // NumberFormatException.
        CartonNumberFilter(
          values = filterDTO.getValues.asScala.map(_.toLong).toList
        )

      case FT.CARTON_STATUS =>
        CartonStatusFilter(
          values = filterDTO.getValues.asScala.map(CartonStatus.fromString).toList
        )
    }

  }

}
