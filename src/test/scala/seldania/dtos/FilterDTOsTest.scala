/*
 * Checks the request-side filter DTO. Jackson reads a filter type and its string values into
 * FilterDTOs.Filter, and FilterType.fromString matches names regardless of case.
 */
package seldania.dtos

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class FilterDTOsTest {

  @Test def filterRequestReadByJackson(): Unit = {
    val filter = new ObjectMapper().readValue("""{"filterType":"PO","values":["PO-1","PO-2"]}""", classOf[FilterDTOs.Filter])
    assertEquals(new FilterDTOs.Filter(FilterDTOs.FilterType.PO, java.util.List.of("PO-1", "PO-2")), filter)
  }

  @Test def filterTypeFromStringIgnoresCase(): Unit = {
    assertEquals(FilterDTOs.FilterType.CARTON_STATUS, FilterDTOs.FilterType.fromString("carton_Status"))
    // An unknown name yields null instead of throwing, so callers must check for it.
    assertNull(FilterDTOs.FilterType.fromString("WEIGHT"))
  }
}
