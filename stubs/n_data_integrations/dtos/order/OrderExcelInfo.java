// Stand-in for the maker's data-integration models (n_data_integrations.dtos), which no registry
// serves: only what seldania.dtos calls.
package n_data_integrations.dtos.order;

import lombok.Value;

@Value
public class OrderExcelInfo {
    int sheetIndex;
    int headerRow;
}
