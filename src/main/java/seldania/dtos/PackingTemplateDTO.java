/*
 * Describes a packing template: a factory's packing spreadsheet columns, split into carton BCTX
 * fields and other fields, plus where the data sits in the sheet. fromOrderTemplate derives one
 * from an order template, and toTemplateDTO adapts it to the generic TemplateDTO with a carton
 * number id field. getAllFields puts carton fields before the others, and the sorted, keyed and
 * request-mapping views all build on it. getCartonPackBctx pairs each BCTX field with the matching
 * request value.
 */
package seldania.dtos;

import static n_data_integrations.dtos.factory_config.TemplateObjects.TDataType.STRING;
import static n_data_integrations.dtos.factory_config.TemplateObjects.TFieldType.BCTX;
import static n_data_integrations.dtos.models.TemplateLike.TemplateType.PACKING_TEMPLATE;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.SneakyThrows;
import lombok.Value;

import n_data_integrations.dtos.factory_config.TemplateObjects.FieldKey;
import n_data_integrations.dtos.factory_config.TemplateObjects.FixedFieldKey;
import n_data_integrations.dtos.factory_config.TemplateObjects.TFieldType;
import n_data_integrations.dtos.models.ExcelInfo;
import n_data_integrations.dtos.models.OrderTemplateDTO;
import n_data_integrations.dtos.models.TemplateDTO;
import n_data_integrations.dtos.order.OrderExcelInfo;

@Builder
@Value
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = PackingTemplateDTO.PackingTemplateDTOBuilder.class)
public class PackingTemplateDTO {
    /**
     * Label of the id column that toTemplateDTO adds.
     */
    public static String CARTON_NO = "Carton No.";
    public String getERP() {
        return ERP;
    }
    public String getPRE_PACK() {
        return PRE_PACK;
    }
    /**
     * Initialized finals are left out of the all-args constructor, so every instance holds these
     * values; PRE_PACK also serves as a case label in getCartonPackBctx.
     */
    public final String ERP = "erp";
    public final String PRE_PACK = "pre_pack";
    String factoryId; // indicated the Packing template belong to which Factory.
    String templateId;
    List<PackingTemplateField> cartonBctxFields;
    List<PackingTemplateField> otherTemplateFields;
    @Builder.Default
    ExcelInfo excelInfo = null;
    String zoneId;

    /**
     * Cache from field key to field, excluded from JSON; it starts empty and is filled on first
     * lookup.
     */
    @JsonIgnore
    Map<FieldKey, PackingTemplateField> fieldKeyTemplateFieldMap = new HashMap<>();

    /**
     * Fields built by PackingTemplateField.fromOrderTemplate are split: those whose key appears in
     * cartonBctxFields become carton BCTX fields, and all others go to the other list, so no key
     * lands in both. A key in cartonBctxFields with no built field is dropped.
     */
    public static PackingTemplateDTO fromOrderTemplate(OrderTemplateDTO orderTemplateDTO,
                                                       List<FieldKey> otherTemplateFields,
                                                       List<FieldKey> cartonBctxFields) {
        OrderExcelInfo oldExcelInfo = orderTemplateDTO.getExcelInfo();
        List<PackingTemplateField> allFields = PackingTemplateField.fromOrderTemplate(orderTemplateDTO, otherTemplateFields); // from Order Template then convert it into PackingTemplateFields
        List<PackingTemplateField> finalCartonBctxFields = allFields.stream().filter(field -> cartonBctxFields.contains(field.getKey()))
                .collect(Collectors.toList());
        List<PackingTemplateField> finalTemplateFields = allFields.stream()
                .filter(field -> finalCartonBctxFields.stream().noneMatch(bctx -> bctx.getKey().equals(field.getKey())))
                .collect(Collectors.toList());
        // Keeps the sheet index and header row, passes header row plus two as the third argument
        // (header row 3 gives 5), and fixes the last argument to false.
        ExcelInfo excelInfo = new ExcelInfo(
                oldExcelInfo.getSheetIndex(),
                oldExcelInfo.getHeaderRow(),
                oldExcelInfo.getHeaderRow() + 2,
                false
        );

        return new PackingTemplateDTO(
                orderTemplateDTO.getFactoryId(),
                orderTemplateDTO.getTemplateId(),
                finalCartonBctxFields,
                finalTemplateFields,
                excelInfo,
                orderTemplateDTO.getZoneId()
        );
    }


    /**
     * Wraps the template as a PACKING_TEMPLATE TemplateDTO with an added id field keyed
     * FixedFieldKey.ID, labelled "Carton No.", of STRING type and -1 for both numbers; that field
     * is not part of getAllFields.
     */
    public TemplateDTO toTemplateDTO() { // Packing Template adapt with Generics TemplateDTO
        PackingTemplateField idField = new PackingTemplateField(
                FixedFieldKey.ID,
                CARTON_NO,
                TFieldType.ID,
                STRING,
                -1,
                -1);
        return new TemplateDTO(zoneId, factoryId, idField, excelInfo, getAllFields(), PACKING_TEMPLATE);
    }

    /**
     * Throws NullPointerException if either list is null, as when built without it.
     */
    public List<PackingTemplateField> getAllFields() {
        return Stream.of(cartonBctxFields, otherTemplateFields)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     * Searches only otherTemplateFields, so BCTX fields in the carton list are not returned,
     * unlike getCartonPackBctx, which scans both lists.
     */
    public List<PackingTemplateField> getPackBCTXFields() {
        return otherTemplateFields.stream().filter(field -> field.getFieldType().equals(BCTX)).collect(Collectors.toList());
    }

    /**
     * The sort is stable, so fields with equal order keep carton-first order.
     */
    public List<PackingTemplateField> getSortedFields() {
        return getAllFields().stream()
                .sorted(Comparator.comparingInt(PackingTemplateField::getFieldOrder))
                .collect(Collectors.toList());
    }

    @NotNull
    public Optional<PackingTemplateField> findTemplateFieldOpt(FieldKey key) {
        return Optional.ofNullable(getFieldKeyTemplateFieldMap().get(key));
    }

    /**
     * Rebuilds only while the cache is empty, so a template with no fields rebuilds on every call.
     * Collectors.toMap throws IllegalStateException if two fields share a key, and callers get the
     * live cache.
     */
    public Map<FieldKey, PackingTemplateField> getFieldKeyTemplateFieldMap() {
        if (fieldKeyTemplateFieldMap.isEmpty()) {
            fieldKeyTemplateFieldMap.putAll(getAllFields().stream()
                    .collect(Collectors.toMap(PackingTemplateField::getKey, field -> field))
            );
        }
        return fieldKeyTemplateFieldMap;
    }

    @SneakyThrows
    public Map<FieldKey, String> getCartonPackBctx(String buyer,
                                                   String po,
                                                   String orderRef,
                                                   String erp,
                                                   String style,
                                                   String productType,
                                                   String productCategory,
                                                   String color,
                                                   String size,
                                                   String prePack) {
        List<PackingTemplateField> bctxFields = getAllFields().stream()
                .filter(templateField -> templateField.getFieldType().equals(BCTX))
                .collect(Collectors.toList());

        Map<FieldKey, String> keyFieldMap = new HashMap<>();
        // The key string of each BCTX field picks which argument becomes its value; null arguments
        // are stored as null, and with no BCTX fields the map is empty.
        for (PackingTemplateField bctxField : bctxFields) { // map field key away with relevant value
            switch (bctxField.getKey().get()) {
                case "buyer":
                    keyFieldMap.put(bctxField.getKey(), buyer);
                    break;
                case "po":
                    keyFieldMap.put(bctxField.getKey(), po);
                    break;
                case "order_ref":
                    keyFieldMap.put(bctxField.getKey(), orderRef);
                    break;
                case "erp":
                    keyFieldMap.put(bctxField.getKey(), erp);
                    break;
                case "style":
                    keyFieldMap.put(bctxField.getKey(), style);
                    break;
                case "product_type":
                    keyFieldMap.put(bctxField.getKey(), productType);
                    break;
                case "product_category":
                    keyFieldMap.put(bctxField.getKey(), productCategory);
                    break;
                case "color":
                    keyFieldMap.put(bctxField.getKey(), color);
                    break;
                case "size":
                    keyFieldMap.put(bctxField.getKey(), size);
                    break;
                case PRE_PACK:
                    keyFieldMap.put(bctxField.getKey(), prePack);
                    break;
                default:
                    // Any BCTX key outside the ten names aborts the call; @SneakyThrows lets this
                    // checked Exception escape without a throws clause.
                    throw new Exception("Missing template field in request: " + bctxField.getKey());
            }
        }
        return keyFieldMap;
    }


    /**
     * Jackson fills the Lombok builder through unprefixed methods and ignores unknown JSON
     * properties.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "")
    public static class PackingTemplateDTOBuilder {
    }
}
