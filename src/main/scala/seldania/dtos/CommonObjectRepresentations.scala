/*
 * Paging metadata, with Play JSON formats generated for each case class.
 */
package seldania.dtos

import play.api.libs.json.{Json, OFormat}

object CommonObjectRepresentations {

  case class PaginationInfo(totalPageCount: Int, totalItems: Int, rangeInPage: ItemRange)

  case class ItemRange(start: Int, end: Int)

  object PaginationInfo {
    /**
     * Json.format needs the ItemRange format, which its companion object supplies implicitly.
     */
    implicit val formats: OFormat[PaginationInfo] = Json.format[PaginationInfo]
  }

  object ItemRange {
    implicit val formats: OFormat[ItemRange] = Json.format[ItemRange]
  }

}
