// Stand-in for the maker's data-integration models (n_data_integrations.dtos), which no registry
// serves: only what seldania.dtos calls.
package n_data_integrations.dtos.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
@JsonDeserialize(builder = ExcelInfo.ExcelInfoBuilder.class)
public class ExcelInfo {
    int sheetIndex;
    int headerRow;
    int dataStartRow;
    boolean readAllSheets;

    @JsonPOJOBuilder(withPrefix = "")
    public static class ExcelInfoBuilder {
    }
}
