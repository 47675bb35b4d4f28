/*
 * Carton status values, each with a fixed string form, plus a table of the status changes a carton
 * may make.
 */
package seldania.dtos

import _root_.util.serialization.v1.mapping.StringMapping

object CartonRepresentations {

  sealed trait CartonStatus extends StringMapping.WithAsString

  object CartonStatus extends StringMapping.StringMapping[CartonStatus] with StringMapping.StringJsonMapping[CartonStatus] with StringMapping.StringDBMapping[CartonStatus] {

    case object NotStarted extends CartonStatus {
      override def asString: String = "NOT_STARTED"
    }

    case object InProgress extends CartonStatus {
      override def asString: String = "IN_PROGRESS"
    }

    case object Completed extends CartonStatus {
      override def asString: String = "COMPLETED"
    }

    // Statuses a carton may move to, keyed by its current status
    private val statusTransitionAllowed: Map[CartonStatus, List[CartonStatus]] = Map(
      NotStarted -> List(InProgress, Completed),
      InProgress -> List(NotStarted, Completed),
      Completed -> List(NotStarted)
    )

    /**
     * Argument order is new then old: (Completed, NotStarted) is true, (InProgress, Completed) is
     * false. Keeping the same status is false, since no list holds its own key; an unknown old
     * status gives an empty list and so false.
     */
    def isStatusTransitionAllowed(newStatus: CartonStatus, oldStatus: CartonStatus): Boolean =
      statusTransitionAllowed.getOrElse(oldStatus, List()).contains(newStatus)

    /**
     * A new status also needs a key in the transition map, or it can never move on.
     */
    override def all: Set[CartonStatus] = Set(NotStarted, InProgress, Completed)
  }

}
