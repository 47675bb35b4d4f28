/*
 * Checks how a packing template is derived from an order template and then queried.
 * fromOrderTemplate takes the order template's fields, a list of field keys and a sub-list of
 * carton BCTX keys. Fields whose key is in the sub-list become carton BCTX fields, and the rest
 * stay as other template fields. The tests then cover the generic template form, field lookups and
 * ordering, the mapping of BCTX keys to a pack's values, and reading the template from JSON.
 */
package seldania.dtos

import com.fasterxml.jackson.databind.ObjectMapper
import n_data_integrations.dtos.factory_config.TemplateObjects.{FieldKey, FixedFieldKey, TDataType, TFieldType}
import n_data_integrations.dtos.models.{ExcelInfo, OrderTemplateDTO}
import n_data_integrations.dtos.models.OrderTemplateDTO.OrderTemplateField
import n_data_integrations.dtos.models.TemplateLike.TemplateType
import n_data_integrations.dtos.order.OrderExcelInfo
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scala.jdk.CollectionConverters._

class PackingTemplateDTOTest {

  private val prePack = new FieldKey("pre_pack")
  private val buyer = new FieldKey("buyer")
  private val quantity = new FieldKey("quantity")

  /**
   * Builds an order template field named by the upper-cased key and typed STRING, with its column
   * ten past its order. For example, order 1 gives column 11.
   */
  private def field(key: FieldKey, fieldType: TFieldType, order: Int) =
    new OrderTemplateField(key, key.get.toUpperCase, fieldType, TDataType.STRING, order, order + 10)

  /**
   * OrderExcelInfo(1, 3) supplies the sheet index and header row. pre_pack and buyer are BCTX
   * fields, and quantity is an ID field.
   */
  private val orderTemplate = new OrderTemplateDTO("factory-1", "template-1", "Asia/Dhaka", new OrderExcelInfo(1, 3),
    java.util.List.of(field(prePack, TFieldType.BCTX, 2), field(buyer, TFieldType.BCTX, 1), field(quantity, TFieldType.ID, 1)))

  private val template = PackingTemplateDTO.fromOrderTemplate(orderTemplate,
    java.util.List.of(prePack, buyer, quantity), java.util.List.of(prePack))

  private def keys(fields: java.util.List[PackingTemplateField]) = fields.asScala.map(_.getKey.get).toList

  @Test def fromOrderTemplateSplitsFieldsByKey(): Unit = {
    assertEquals(List("pre_pack"), keys(template.getCartonBctxFields))
    assertEquals(List("buyer", "quantity"), keys(template.getOtherTemplateFields))
    // Fields are copied into PackingTemplateField with name, types, order and column unchanged.
    assertEquals(new PackingTemplateField(buyer, "BUYER", TFieldType.BCTX, TDataType.STRING, 1, 11), template.getOtherTemplateFields.get(0))
    // The excel info keeps sheet 1 and header row 3 from the order template, gains data start row
    // 5, and has readAllSheets false.
    assertEquals(new ExcelInfo(1, 3, 5, false), template.getExcelInfo)
    assertEquals(List("factory-1", "template-1", "Asia/Dhaka"), List(template.getFactoryId, template.getTemplateId, template.getZoneId))
  }

  @Test def toTemplateDTOAddsTheCartonNoIdField(): Unit = {
    val generic = template.toTemplateDTO()
    assertEquals(TemplateType.PACKING_TEMPLATE, generic.getTemplateType)
    // The generic form uses a fixed ID field labelled Carton No., with order and column both -1.
    // The order template's quantity ID field stays among the ordinary fields.
    assertEquals(new PackingTemplateField(FixedFieldKey.ID, "Carton No.", TFieldType.ID, TDataType.STRING, -1, -1), generic.getIdField)
    assertEquals(template.getAllFields, generic.getFields)
    // getAllFields lists the carton BCTX fields first, then the others in their stored order.
    assertEquals(List("pre_pack", "buyer", "quantity"), keys(template.getAllFields))
  }

  @Test def fieldQueries(): Unit = {
    // buyer is the only BCTX field outside the carton list here, and the only field returned.
    assertEquals(List("buyer"), keys(template.getPackBCTXFields))
    // Sorting is by field order. buyer and quantity both have order 1 and keep their stored order
    // ahead of pre_pack, which has order 2.
    assertEquals(List("buyer", "quantity", "pre_pack"), keys(template.getSortedFields))
    assertEquals("BUYER", template.findTemplateFieldOpt(new FieldKey("buyer")).get.getName)
    assertTrue(template.findTemplateFieldOpt(new FieldKey("style")).isEmpty)
  }

  @Test def cartonPackBctxMapsEachBctxKeyToItsValue(): Unit = {
    // The arguments are pack attributes in fixed positions. Only the BCTX keys come back, with
    // buyer taking the first argument and pre_pack the last.
    val values = template.getCartonPackBctx("H&M", "po", "ref", "erp", "style", "type", "category", "red", "M", "6-pack")
    assertEquals(Map(prePack -> "6-pack", buyer -> "H&M"), values.asScala.toMap)

    val season = new FieldKey("season")
    // A BCTX key with no matching pack attribute makes getCartonPackBctx throw, naming the key in
    // the message.
    val unknown = PackingTemplateDTO.fromOrderTemplate(
      new OrderTemplateDTO("f", "t", "UTC", new OrderExcelInfo(0, 0), java.util.List.of(field(season, TFieldType.BCTX, 1))),
      java.util.List.of(season), java.util.List.of())
    // Null attributes are enough here, since the expected error concerns the season key itself.
    val thrown = assertThrows(classOf[Exception], () => unknown.getCartonPackBctx(null, null, null, null, null, null, null, null, null, null))
    assertEquals("Missing template field in request: season", thrown.getMessage)
  }

  /**
   * Reading succeeds despite the extra unknown property, and the JSON carries only the carton and
   * other field lists, not a combined field list or a template type.
   */
  @Test def readFromJsonThroughItsBuilder(): Unit = {
    val read = new ObjectMapper().readValue(
      """{"factoryId":"factory-1","templateId":"template-1","zoneId":"Asia/Dhaka","unknown":true,
        |"cartonBctxFields":[{"key":"pre_pack","name":"PRE_PACK","fieldType":"BCTX","dataType":"STRING","fieldOrder":2,"column":12}],
        |"otherTemplateFields":[],
        |"excelInfo":{"sheetIndex":1,"headerRow":3,"dataStartRow":5,"readAllSheets":false}}""".stripMargin,
      classOf[PackingTemplateDTO])
    // Equality with a constructor-built DTO shows that fields read from JSON compare equal to
    // those derived from the order template.
    assertEquals(new PackingTemplateDTO("factory-1", "template-1", template.getCartonBctxFields, java.util.List.of(),
      new ExcelInfo(1, 3, 5, false), "Asia/Dhaka"), read)
  }
}
