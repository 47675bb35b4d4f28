// Stand-in for the maker's serialization library (util.serialization.v1), which no registry
// serves: only the members that seldania.dtos uses. Plain code here, not a macro.
package util.serialization.v1.macros

import play.api.libs.json._

object VariantMappingDefinition {

  /**
   * asString gives a value's type tag, formats its fields, and reads the Reads for a tag; the tag
   * is written under typeFieldName beside the fields.
   */
  case class RequiredMapping[T](asString: T => String,
                                formats: T => JsObject,
                                reads: PartialFunction[String, Reads[T]],
                                typeFieldName: String)

  object VFormats {
    def oFormats[T](required: RequiredMapping[T]): OFormat[T] = OFormat[T](
      (json: JsValue) => (json \ required.typeFieldName).validate[String].flatMap { tag =>
        required.reads.lift(tag).fold[JsResult[T]](JsError(s"error.unknown.type: $tag"))(_.reads(json))
      },
      (o: T) => required.formats(o) + (required.typeFieldName -> JsString(required.asString(o)))
    )
  }
}
