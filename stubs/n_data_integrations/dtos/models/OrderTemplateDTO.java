// Stand-in for the maker's data-integration models (n_data_integrations.dtos), which no registry
// serves: only what seldania.dtos calls.
package n_data_integrations.dtos.models;

import java.util.List;

import lombok.Value;

import n_data_integrations.dtos.factory_config.TemplateObjects.FieldKey;
import n_data_integrations.dtos.factory_config.TemplateObjects.TDataType;
import n_data_integrations.dtos.factory_config.TemplateObjects.TFieldType;
import n_data_integrations.dtos.order.OrderExcelInfo;

@Value
public class OrderTemplateDTO {
    String factoryId;
    String templateId;
    String zoneId;
    OrderExcelInfo excelInfo;
    List<OrderTemplateField> fields;

    @Value
    public static class OrderTemplateField {
        FieldKey key;
        String name;
        TFieldType fieldType;
        TDataType dataType;
        int fieldOrder;
        int column;
    }
}
