package swl.utils;

public class Valida {

    /**
     * Verifica se o tamanho do CPF está correto
     * @param cpf Cpf com ou sem pontos e traços
     * @return Retorna um boolean, true se está tudo ok
     */
    public  static boolean isValidCPF(String cpf) {

        // Only the digit count is checked and punctuation is ignored, so any 11 digits pass.
        int tamanho = StrUteis.soNumeros(cpf).length();
        if (tamanho == 11){
            return true;
        }
        return false;
    }

    public static boolean isValidCNPJ(String cnpj) {

        int tamanho = StrUteis.soNumeros(cnpj).length();
        if (tamanho == 14){
            return true;
        }
        return false;
    }

    /**
     * True for 11 or 14 digits.
     */
    public static boolean isValidCPFCNPJ(String cpfCnpj){
        if (isValidCPF(cpfCnpj)){
            return true;
        }

        if (isValidCNPJ(cpfCnpj)){
            return true;
        }

        return false;
    }
}
