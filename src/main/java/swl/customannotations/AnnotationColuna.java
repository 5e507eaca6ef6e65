package swl.customannotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to a column. DAOGenerico reads it by reflection, so it is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnotationColuna {

    String nomeDoCampo();

    String tipoDoCampo();

    int tamanhoDoCampo();

    boolean isChavePrimaria();

    boolean isNulo();

    /**
     * Default used only when the column is added to an existing table; "" means none.
     */
    String valorPadraoColuna() default "";
}
