/*
 * Fixes the generic DAO's model class to TNotaFiscalItem, whose annotations define its table.
 */
package swl.dao;

import swl.models.TNotaFiscalItem;

public class DAONotaFiscalItem extends DAOGenericoApp<TNotaFiscalItem> {}
