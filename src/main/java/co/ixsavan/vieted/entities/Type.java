/*
 * Defines the subtype string for SCORM syllabuses, the same value as Path.SUB_TYPE_SCORM.
 */
package co.ixsavan.vieted.entities;

public interface Type {
    String SYLLABUS_SCORM = "syllabus_scorm";
}
