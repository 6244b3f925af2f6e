/*
 * Enums for a group's layout and visibility, and the user's membership and role.
 */
package uk.co.valroro.disciple.core.kernel.model.value

enum class LayoutType { DEFAULT, IMMERSIVE }

enum class MembershipType { PUBLIC, PRIVATE }

enum class UserMembership { MEMBER, NOT_MEMBER, REQUESTED }

enum class UserRole { MEMBER, ADMIN }
