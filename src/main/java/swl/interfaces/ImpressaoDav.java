package swl.interfaces;

/**
 * Marca as classes de impressão de DAV (ImpressaoA7Light, ImpressaoGenerica, ImpressaoSUNMIV1).
 */
public interface ImpressaoDav
{
}
