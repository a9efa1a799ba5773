/*
 * Lets syllabus items such as ScoSco and ScoExercise expose an integer price.
 */
package co.ixsavan.vieted.entities.response.getsco;

public interface IPrice {
    int getPrice();
}
