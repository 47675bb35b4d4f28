package seldania.dtos.example

import com.fasterxml.jackson.core.`type`.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import play.api.libs.json.Json
import seldania.dtos.FilterDTOs
import seldania.dtos.ListingScreenFilterRepresentations.{convertFromFilterDTO, Filter}

import scala.jdk.CollectionConverters._

/**
 * Reads a JSON array of filter requests from standard input, turns each into a typed listing-screen
 * filter in the time zone given as the argument, and prints them as JSON.
 */
object FilterExample {
  def main(args: Array[String]): Unit = {
    val requests: java.util.List[FilterDTOs.Filter] =
      new ObjectMapper().readValue(System.in, new TypeReference[java.util.List[FilterDTOs.Filter]] {})
    val filters: List[Filter] = requests.asScala.toList.map(convertFromFilterDTO(_, args(0)))
    println(Json.toJson(filters))
  }
}
