/*
 * Passes a SpellCheckDTO query to a new SpellCheckDAO and returns its suggestion list unchanged.
 */
package cymelix.reinven.service;

import android.content.Context;

import java.util.List;

import cymelix.reinven.dao.SpellCheckDAO;
import cymelix.reinven.dto.SpellCheckDTO;

public class SpellCheckService {
	
Context context=null;
	
	public SpellCheckService(Context ctx){
		this.context=ctx;
	}
	public List<SpellCheckDTO> getSuggestionForInput(SpellCheckDTO spellCheck) throws Exception{
	return	new SpellCheckDAO(context).getSuggestionForInput(spellCheck);
		
	}

}
