package kr.co.obtefen.staff.data

/** The names some Kotlin callers give to the data classes. */
typealias User = StaffUserInfo
typealias UserData = StaffUserInfo
typealias ButtonItem = LinkMenu
