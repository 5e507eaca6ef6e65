/*
 * Keeps a company registry in the pathempresas table of the SQLite database named SEIEMPRESAS,
 * mapping each company id to a description and to the path of that company's own database. The
 * constructor resolves both paths through SingletonPaths and opens the registry.
 * criarBancoDeDadosSelecaoEmpresaSeNecessario creates the table on first use, and the other
 * methods read, insert, update or delete rows on the same open handle. getListaEmpresaString
 * builds the "code - description" strings that SingletonOnLogin later parses back into a code.
 */
package swl.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import swl.models.TEmpresa;
import swl.singleton.SingletonPaths;

public class ServiceSelecaoEmpresa  extends ServiceGenericoApp<TEmpresa>
{
	/**
	 * Full path of the registry database file, used both to open it and to delete it.
	 */
	private String pathArquivoBancoDadosEmpresa; 	
	private Context contexto;
	private SQLiteDatabase bancoDados;
	/**
	 * Path of the default SEI database, which is the base for every company's database path.
	 */
	private String literalBancoDadosPadrao;
	
	public ServiceSelecaoEmpresa(Context _contexto)
	{
		this.setPathArquivoBancoDadosEmpresa(SingletonPaths.getCaminhoBancoDados(_contexto, "SEIEMPRESAS"));
		this.literalBancoDadosPadrao = SingletonPaths.getCaminhoBancoDados(_contexto, "SEI");
		this.contexto = _contexto;
		
		try
		{	
			// If opening fails the handle stays null, and no method below checks for that before
			// using it.
			bancoDados = _contexto.openOrCreateDatabase(this.getPathArquivoBancoDadosEmpresa(),SQLiteDatabase.OPEN_READWRITE,null );
		}
		catch (Exception e) 
		{
			bancoDados = null;
		}
	}	
	
	//Métodos privados	
	private String getPathArquivoBancoDadosEmpresa() 
	{
		return pathArquivoBancoDadosEmpresa;
	}

	private void setPathArquivoBancoDadosEmpresa(String pathArquivoBancoDados) 
	{
		this.pathArquivoBancoDadosEmpresa = pathArquivoBancoDados;
	}
	
	private String getLiteralBancoDadosPadrao() 
	{
		return literalBancoDadosPadrao;
	}
	
	/**
	 * Company 1 or below gets the default path unchanged; for example, code 5 gets the default
	 * path with "5" appended, giving ".../SEI5".
	 */
	private String getPathBancoDadosByCodigoEmpresa(int codigoEmpresa)
	{
		if (codigoEmpresa <= 1)
		{
			return this.getLiteralBancoDadosPadrao();
		}
		else
		{
			return this.getLiteralBancoDadosPadrao() + String.valueOf(codigoEmpresa);
		}	
	}
	
	private void setEmpresaByCursor(Cursor cursor, TEmpresa empresa)
	{
		// Looks columns up by name, so the cursor must come from a query that selects id,
		// descricao and pathbd.
		empresa.setId(cursor.getInt(cursor.getColumnIndex("id")));
		empresa.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
		empresa.setPath(cursor.getString(cursor.getColumnIndex("pathbd")));
	}
	
	
	//Métodos públicos
	public void criarBancoDeDadosSelecaoEmpresaSeNecessario()
	{
		try
		{			
			// Probes for the table; the exception thrown when it is missing is the signal to
			// create it.
			this.bancoDados.rawQuery("select * from pathempresas", null).close();
		}
		catch (Exception e) 
		{
			//Cria uma tabela para guardar as informações da empresa e insere a empresa padrão
			this.bancoDados.execSQL("create table pathempresas (" +
			"id integer not null, " +
			"descricao varchar(100) not null, " +
			"pathbd varchar(150) not null)");
			
			// Seeds the table with company 1, MATRIZ, which points at the default database path.
			this.bancoDados.execSQL("insert into pathempresas (id, descricao, pathbd) values (1, 'MATRIZ', '" + this.getLiteralBancoDadosPadrao() + "')");
		}		
	}

	public ArrayList<TEmpresa> getListaEmpresa()
	{
		Cursor cursor = this.bancoDados.rawQuery("select * from pathempresas order by id", null);
		
		ArrayList<TEmpresa> listaEmpresa = new ArrayList<TEmpresa>();
		
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast())
		{
			TEmpresa empresa = new TEmpresa();
			
			this.setEmpresaByCursor(cursor, empresa);			
			
			listaEmpresa.add(empresa);
			
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return listaEmpresa;
	}

	public ArrayList<String> getListaEmpresaString()
	{
		ArrayList<TEmpresa> listaRetorno = this.getListaEmpresa();
		
		ArrayList<String> listaEmpresaStrCodigoAndDescricao = new ArrayList<String>();		
		
		for (int i = 0; i < listaRetorno.size(); i++)
		{			
			// Produces strings such as "1 - MATRIZ"; the code comes before the first space, which
			// SingletonOnLogin.getCodigoEmpresaAtiva relies on.
			String data = String.valueOf(listaRetorno.get(i).getId()) + " - " + listaRetorno.get(i).getDescricao();
			
			listaEmpresaStrCodigoAndDescricao.add(data);
		}
		
		return listaEmpresaStrCodigoAndDescricao;
	}
	
	public TEmpresa getEmpresaByID(int codigoEmpresa)
	{
		Cursor cursor = this.bancoDados.rawQuery("select * from pathempresas where id = " + String.valueOf(codigoEmpresa), null);
		
		cursor.moveToFirst();
		
		// Returns null when no row has this id; when several rows match, only the first is mapped.
		if (cursor.getCount() == 0)
		{
			cursor.close();
			return null;
		}
		
		TEmpresa empresa = new TEmpresa();
			
		setEmpresaByCursor(cursor, empresa);
		
		cursor.close();
		
		return empresa;
	}
	
	
	/**
	 * Expects "|code|description|": "|3|FILIAL NORTE|" is trimmed to "3|FILIAL NORTE", split at
	 * the first pipe into code 3 and "FILIAL NORTE", then updates row 3 if it exists or inserts it
	 * with the path from getPathBancoDadosByCodigoEmpresa(3).
	 */
	public boolean cadastrarAlterarEmpresa(String parametro)
	{
		if (parametro.indexOf("|") != 0)
			return false;
		
		if (parametro.lastIndexOf("|") != parametro.length() -1)
			return false;
		
		parametro = parametro.substring(1, parametro.length() -1);
		
		try
		{
		// Without an inner pipe indexOf gives -1 and substring throws, and a non-numeric code
		// makes Integer.valueOf throw; both end in a false result. Pipes after the first inner one
		// stay in the description.
		int indice = parametro.indexOf("|");
			
		String empresaIndice = parametro.substring(0, indice);
			
		int codigoEmpresa = Integer.valueOf(empresaIndice);
			
		String descricao = parametro.substring(indice + 1);
			
		Cursor cursor = this.bancoDados.rawQuery("select * from pathempresas where id = '" + empresaIndice + "'", null);
		
		cursor.moveToNext();
		
		int quantidade = cursor.getCount();
		
		cursor.close();
		
		if (quantidade > 0)
		{
			this.bancoDados.execSQL("update pathempresas set descricao = ? where id = " + empresaIndice, new Object[] { descricao });		
		}
		else
		{
			//Com base no código da empresa, determina qual será o nome do banco de dados que ficará responsável pelo armazenamento dos dados da mesma
			String pathdb = this.getPathBancoDadosByCodigoEmpresa(codigoEmpresa);
			
			this.bancoDados.execSQL("insert into pathempresas (id, descricao, pathbd) values ('" + empresaIndice + "',?,?)", new Object[] { descricao, pathdb });
		}
		
		return true;
		}
		catch (Exception e) 
		{
			return false;
		}
	}	
	
	public boolean isExisteEmpresaCadastrada()
	{
		Cursor cursor = this.bancoDados.rawQuery("select ID from pathempresas", null);
		
		cursor.moveToFirst();
		
		boolean existe = cursor.getCount() > 0;
		
		cursor.close();
		
		return existe;
	}
	
	public void removerBancoDeDadosDeTodasAsEmpresas()
	{
		// Deletes the whole registry database file while this object keeps its open handle.
		this.contexto.deleteDatabase(this.getPathArquivoBancoDadosEmpresa());
	}
	
	public void removerEmpresa(int codigoEmpresa) 
	{
		this.bancoDados.execSQL("delete from pathempresas where id = " + String.valueOf(codigoEmpresa));		
	}	
	

}
