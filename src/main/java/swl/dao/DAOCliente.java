/*
 * Typed data access for TCliente, using only the inherited DAOGenericoApp operations.
 */
package swl.dao;

import swl.models.TCliente;

public class DAOCliente extends DAOGenericoApp<TCliente> {
}
