package swl.adapters;

/**
 * Holds one paired Bluetooth device for ImpressoraBluetooth_row_adapter: its name and MAC address,
 * as given by the system.
 */
public class ImpressoraBluetooth_row {
	private String nome;
	private String enderecoMac;

	public ImpressoraBluetooth_row(String nome, String enderecoMac) {
		this.nome = nome;
		this.enderecoMac = enderecoMac;
	}

	public String getNome() {return nome;}

	public String getEnderecoMac() {return enderecoMac;}
}
