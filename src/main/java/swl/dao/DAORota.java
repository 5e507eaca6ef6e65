package swl.dao;

import swl.models.TRota;

/**
 * Data access for TRota, using only what DAOGenericoApp provides.
 */
public class DAORota extends DAOGenericoApp<TRota>{

}
