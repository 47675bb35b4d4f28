// Stand-in for the maker's serialization library (util.serialization.v1), which no registry
// serves: only the members that seldania.dtos uses.
package util.serialization.v1.mapping

import play.api.libs.json.OFormat

object VariantMapping {

  /** A variant's companion, naming the variant's type tag. */
  trait CompanionLike {
    def asString: String
  }

  trait FormattedCompanionLike[T] extends CompanionLike {
    def formats: OFormat[T]
  }
}
