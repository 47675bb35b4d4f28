package seldania.dtos;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

import n_data_integrations.dtos.factory_config.TemplateObjects.FieldKey;
import n_data_integrations.dtos.factory_config.TemplateObjects.TDataType;
import n_data_integrations.dtos.factory_config.TemplateObjects.TFieldType;
import n_data_integrations.dtos.models.OrderTemplateDTO;

/**
 * One column of a packing template: name is the column heading, fieldOrder the field's place among
 * the template's fields, and column its column in the sheet.
 */
@Value
@Builder
@AllArgsConstructor
@JsonDeserialize(builder = PackingTemplateField.PackingTemplateFieldBuilder.class)
public class PackingTemplateField {
    FieldKey key;
    String name;
    TFieldType fieldType;
    TDataType dataType;
    int fieldOrder;
    int column;

    /**
     * The order template's fields whose keys are in fieldKeys, in the order template's order.
     */
    public static List<PackingTemplateField> fromOrderTemplate(OrderTemplateDTO orderTemplateDTO, List<FieldKey> fieldKeys) {
        return orderTemplateDTO.getFields().stream()
                .filter(field -> fieldKeys.contains(field.getKey()))
                .map(field -> new PackingTemplateField(
                        field.getKey(),
                        field.getName(),
                        field.getFieldType(),
                        field.getDataType(),
                        field.getFieldOrder(),
                        field.getColumn()))
                .collect(Collectors.toList());
    }

    @JsonPOJOBuilder(withPrefix = "")
    public static class PackingTemplateFieldBuilder {
    }
}
