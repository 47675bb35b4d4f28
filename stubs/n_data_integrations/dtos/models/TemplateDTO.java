// Stand-in for the maker's data-integration models (n_data_integrations.dtos), which no registry
// serves: only what seldania.dtos calls.
package n_data_integrations.dtos.models;

import java.util.List;

import lombok.Value;

import n_data_integrations.dtos.models.TemplateLike.TemplateType;

/**
 * The generic template, in its field type F.
 */
@Value
public class TemplateDTO<F> {
    String zoneId;
    String factoryId;
    F idField;
    ExcelInfo excelInfo;
    List<F> fields;
    TemplateType templateType;
}
