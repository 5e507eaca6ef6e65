/*
 * Date helpers that read the device clock through Calendar, using the default time zone and
 * locale. The current date and date-time are formatted as dd/MM/yyyy strings.
 * getDataAtualFormatoData derives today at midnight by formatting and reparsing. The day-offset
 * and weekday helpers start from that midnight value, so their results carry no time of day.
 */
package swl.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String getDataAtual() throws Exception {
        DateFormat dateFormat;
        Date data;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        data = Calendar.getInstance().getTime();
        String reportDate = dateFormat.format(data);
        return reportDate;
    }

    public static String getDataHoraAtual() throws Exception {
        DateFormat dateFormat;
        Date data;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        data = Calendar.getInstance().getTime();
        String reportDate = dateFormat.format(data);
        return reportDate;
    }

    public static Date getDataHoraAtualFormatoData() throws Exception {
        Date data;
        data = Calendar.getInstance().getTime();
        return data;
    }

    /**
     * Formatting and then parsing drops the time of day: a clock reading of 14:35:10 yields
     * today's date at 00:00:00.
     */
    public static Date getDataAtualFormatoData() throws Exception {
        String dataAtualFormatoString =  getDataAtual();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date data = dateFormat.parse(dataAtualFormatoString);
        return data;
    }

    public static String getDataAtualAdicionandoDiasString(int pDiasParaAdicionar) throws Exception {
        DateFormat dateFormat;

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDataAtualFormatoData());

        // Calendar.add rolls over month and year boundaries, and a negative count moves backwards,
        // so -1 from the first day of a month gives the last day of the previous month.
        cal.add(Calendar.DATE, pDiasParaAdicionar);

        return dateFormat.format(cal.getTime());
    }

    public static Date getDataAtualAdicionandoDias(int pDiasParaAdicionar) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDataAtualFormatoData());

        cal.add(Calendar.DATE, pDiasParaAdicionar);

        return cal.getTime();
    }

    /**
     * Maps DAY_OF_WEEK to its Portuguese name; the empty string is returned only if the value
     * matches none of the seven constants.
     */
    public static String getDiaDaSemana(Date pData) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pData);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        switch(dayOfWeek) {
            case Calendar.SUNDAY: return "Domingo";
            case Calendar.MONDAY: return "Segunda-feira";
            case Calendar.TUESDAY: return "Terça-feira";
            case Calendar.WEDNESDAY: return "Quarta-feira";
            case Calendar.THURSDAY: return "Quinta-feira";
            case Calendar.FRIDAY:return "Sexta-feira";
            case Calendar.SATURDAY:return "Sábado";
        }

        return "";
    }

    /**
     * Gives the same result as passing getDataAtualAdicionandoDias(pDiasParaAdicionar) to the Date
     * overload; 0 gives today's weekday.
     */
    public static String getDiaDaSemana(int pDiasParaAdicionar) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDataAtualFormatoData());

        calendar.add(Calendar.DATE, pDiasParaAdicionar);

        return getDiaDaSemana(calendar.getTime());

    }



}
