/*
 * Response for the course endpoint; Gson maps the "result" object into the Course returned by
 * getCourse.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.Course;

import com.google.gson.annotations.SerializedName;

public class CourseOverviewResponse extends AppResponse {

	public static String getPath() {
		return buildPath("/course/api/get-course");
	}

	@SerializedName("result")
	public Course course;

	public Course getCourse() {
		return this.course;
	}

}
