/*
 * Fixes the generic DAO's model class to TNotaFiscalFatura, whose annotations define its table.
 */
package swl.dao;

import swl.models.TNotaFiscalFatura;

public class DAONotaFiscalFatura extends DAOGenericoApp<TNotaFiscalFatura> {}
