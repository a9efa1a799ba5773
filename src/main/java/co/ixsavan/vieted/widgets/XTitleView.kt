package co.ixsavan.vieted.widgets

import co.ixsavan.vieted.screens.syllabus.LessonView

/**
 * The lesson header row of the syllabus is LessonView.
 */
typealias XTitleView = LessonView
