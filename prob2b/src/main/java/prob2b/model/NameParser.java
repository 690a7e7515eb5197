/*
 * Validates names for parameters, models, functions, events and variables, and scans expression
 * strings for whole-token occurrences of names. The boolean isValid methods and the
 * message-returning check methods both test the name against the reserved function and parameter
 * tables of one shared CommandParser, against names already taken, and against forbidden leading
 * or contained characters. In the expression scanners a hit counts only when each neighbouring
 * character is a string edge or one of a small set of separators. The sort helpers split parameter
 * keys at PARAMETER_TOKEN and put a type label in place of the model part for Variable and
 * Expression models, then sort and rebuild the keys; the results drive name and parameter lookups
 * in the project. addDependency keeps chains of model names that record which model depends on
 * which.
 */
package prob2b.model;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.functions.StFunctionDef;
import prob2b.stochastic.functions.StochastFunction;

public class NameParser {
    
    /**
     * Holds the reserved function and parameter tables that every validity check refuses. The
     * tables are read again on each call, so names reserved later are caught.
     */
    static CommandParser cp = new CommandParser();
    
    /**
     * Each entry is tested with indexOf, so one occurrence anywhere in the name rejects it. The
     * two lsf arrays differ from the other three only in leaving out "@", so "@" is accepted
     * wherever they are used.
     */
    static String paramprohibited [] = new String [] {"\t", " ", "+", "-", "/", "*", "%", "^", "(", ")", "#", "$", "@"};
    static String modelprohibited [] = new String [] {"\t", " ", "+", "-", "/", "*", "%", "^", "(", ")", "#", "$", "@"};
    static String lsfprohibited   [] = new String [] {"\t", " ", "+", "-", "/", "*", "%", "^", "(", ")", "#", "$", };
    static String namecharprohibited [] = new String [] {"\t", " ", "+", "-", "/", "*", "%", "^", "(", ")", "#", "$", "@"};
    static String lsfcharprohibited   [] = new String [] {"\t", " ", "+", "-", "/", "*", "%", "^", "(", ")", "#", "$", };
    
    
    
    /**
     * Returns false for the empty string, a reserved function or parameter name, a leading "." or
     * digit, or any character from paramprohibited. The name must be non-null because equals is
     * called on it. For example "2x" and "a b" both fail, while "x_1" passes.
     */
    public static boolean isValidParamName( String name ) {
        
        if ( name.equals( "" ) ) return false;
        Hashtable funtable = cp.getFunctionTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        funtable = cp.getParamTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        if ( name.startsWith( "." ) ) return false;
        // Tests the ten one-character prefixes "0" to "9" in turn, so any name whose first
        // character is an ASCII digit is refused.
        for ( int i = 0; i < 10; i++  ) {
            if ( name.startsWith( String.valueOf( i ) ) ) return false;
        }
        for ( int i = 0; i < paramprohibited.length; i++ ) {
            if ( name.indexOf( paramprohibited[ i ] ) != -1 ) return false ;
        }
    
        return true;
        
    }
    
    /**
     * Runs the same checks as the one-argument form and also refuses a name equal to any entry of
     * existingNames. That Vector must hold only Strings, because each element is cast before the
     * comparison.
     */
    public static boolean isValidParamName( String name, Vector existingNames ) {
        if ( name.equals( "" ) ) return false;
        if ( existingNames != null && existingNames.size() != 0 ) {
            for ( int i = 0; i < existingNames.size(); i++ ) {
                if ( ( (String) existingNames.elementAt( i ) ).equals( name ) ) return false;
            }
        }
        Hashtable funtable = cp.getFunctionTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        funtable = cp.getParamTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        if ( name.startsWith( "." ) ) return false;
        for ( int i = 0; i < 10; i++  ) {
            if ( name.startsWith( String.valueOf( i ) ) ) return false;
        }
        for ( int i = 0; i < paramprohibited.length; i++ ) {
            if ( name.indexOf( paramprohibited[ i ] ) != -1 ) return false ;
        }
        
        return true;
    }
    
    /**
     * The name must first pass every model-name rule and then must not equal the function name of
     * any stochastic function held by stfunctiondef. A null stfunctiondef, or one with no
     * functions, skips that second step.
     */
    public static boolean isValidFunctionName( String name, Hashtable modeltable, StFunctionDef stfunctiondef ) {
        
        if ( !isValidModelName( name, modeltable ) ) return false;
        if ( stfunctiondef != null && stfunctiondef.getStFunctions().size() > 0 ) {
            Vector stfunctions = stfunctiondef.getStFunctions();
            for ( int i = 0; i < stfunctions.size(); i++ ) {
                StochastFunction stf = (StochastFunction) stfunctions.elementAt( i );
                if ( stf.getFunctionName().equals( name ) ) return false;
            }
            return true;
        } else return true;
    }
    
    /**
     * Refuses a name that is a key of modeltable, is reserved in the command parser, starts with
     * "." or a digit, or contains a modelprohibited character. A null or empty modeltable only
     * skips the key check.
     */
    public static boolean isValidModelName( String name, Hashtable modeltable ) {
        
        if ( name.equals( "" ) ) return false;
        if ( modeltable!= null && modeltable.size() != 0 ) {
            if ( modeltable.containsKey( name ) ) return false;
        }
        Hashtable funtable = cp.getFunctionTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        funtable = cp.getParamTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        if ( name.startsWith( "." ) ) return false;
        for ( int i = 0; i < 10; i++  ) {
            if ( name.startsWith( String.valueOf( i ) ) ) return false;
        }
        for ( int i = 0; i < modelprohibited.length; i++ ) {
            if ( name.indexOf( modelprohibited[ i ] ) != -1 ) return false ;
        }
        
        return true;
    }
    
    /**
     * Checks the name against the keys of all four tables, any of which may be null, and then
     * against the reserved tables and the leading-character rules. The contained-character test
     * uses lsfprohibited, so "x@1" passes here but fails isValidParamName.
     */
    public static boolean isValidLsfParamName( String name, Hashtable modelin, Hashtable modelout, Hashtable modelinout, Hashtable limitparams ) {
        
        if ( name.equals( "" ) ) return false;
        if ( modelin != null && modelin.size() != 0 ) {
            if ( modelin.containsKey( name ) ) return false;
        }
        if ( modelout!= null && modelout.size() != 0 ) {
            if ( modelout.containsKey( name ) ) return false;
        }
        if ( modelinout!= null && modelinout.size() != 0 ) {
            if ( modelinout.containsKey( name ) ) return false;
        }
        if ( limitparams!= null && limitparams.size() != 0 ) {
            if ( limitparams.containsKey( name ) ) return false;
        }
        Hashtable funtable = cp.getFunctionTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        funtable = cp.getParamTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return false;
        }
        if ( name.startsWith( "." ) ) return false;
        for ( int i = 0; i < 10; i++  ) {
            if ( name.startsWith( String.valueOf( i ) ) ) return false;
        }
        for ( int i = 0; i < lsfprohibited.length; i++ ) {
            if ( name.indexOf( lsfprohibited[ i ] ) != -1 ) return false ;
        }
        
        return true;
    }
    
    /**
     * Replaces every whole-token occurrence of oldname with newname. A hit counts only if the
     * characters before and after it are each a string edge or one of space + - / * ^ ( ). A comma
     * is not a boundary here, so in "a,b" the "a" is left unchanged. Example: command "a+ab*a",
     * oldname "a", newname "x" gives "x+ab*x", because the "a" inside "ab" is followed by "b".
     */
    public static String replaceParam( String command, String oldname, String newname ) {
        
        Hashtable tokentable = new Hashtable();
        tokentable.put( " ", new Object() );
        tokentable.put( "+", new Object() );
        tokentable.put( "-", new Object() );
        tokentable.put( "/", new Object() );
        tokentable.put( "*", new Object() );
        tokentable.put( "^", new Object() );
        tokentable.put( "(", new Object() );
        tokentable.put( ")", new Object() );
        
        
        int istart = 0;
        do {
            int pos = command.indexOf( oldname, istart );
            if ( pos == -1 ) {
                break;
            }
            else {
                
                boolean valid = true;
                // At the ends of the string the neighbour test is skipped, so a hit at position 0,
                // or one ending on the last character, needs a boundary only on its other side.
                if ( pos > 0 ) valid = valid && tokentable.containsKey( command.substring( pos - 1, pos ) );
                int end = pos + oldname.length();
                if ( end < command.length() ) valid = valid && tokentable.containsKey( command.substring( end, end + 1 ) );
                if ( valid ) {
                    String st1 = command.substring( 0, pos );
                    String st3 = command.substring( end );
                    command = st1 + newname + st3;
                    // The search resumes after the inserted text, so a newname that contains
                    // oldname is not matched again.
                    istart = pos + newname.length();
                    
                }
                else {
                    // A rejected hit moves the start forward one character from istart, not from
                    // pos; indexOf then finds the next candidate at or after that point.
                    istart++;
                }
                
            }
            
            
        } while ( istart < command.length() );
        
        return command;
        
    }
    
    /**
     * Returns a message starting with prefix for the first rule the name breaks, or "" when all
     * pass. The rules are tested in this order: empty, leading ".", leading digit, reserved
     * function, reserved parameter, forbidden character. For example, checkValidName("3x",
     * "Paramname") returns "Paramname: name starts with digit" without reading either table.
     */
    public static String checkValidName( String name, String prefix ) {
        
        if ( name.equals( "" ) ) return prefix + ": no name definied";
        if ( name.startsWith( "." ) ) return prefix + ": name starts with \".\"";
        for ( int i = 0; i < 10; i++  ) {
            if ( name.startsWith( String.valueOf( i ) ) ) return prefix + ": name starts with digit";
        }
        Hashtable funtable = cp.getFunctionTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return prefix + ": name matches a reserved (function) name";
        }
        funtable = cp.getParamTable();
        if ( funtable != null && funtable.size() != 0 ) {
            if ( funtable.containsKey( name ) ) return prefix + ": name matches a reserved (parameter) name";
        }
        
        // Only the exact prefix "Variable" selects lsfcharprohibited, which permits "@"; every
        // other prefix uses namecharprohibited. The message reports the first forbidden entry in
        // array order, so "a b+c" reports the space rather than "+".
        if ( prefix.equals( "Variable" ) ) {
            for ( int i = 0; i < lsfcharprohibited.length; i++ ) {
                if ( name.indexOf( lsfcharprohibited[ i ] ) != -1 ) return prefix + ": illegal character \"" + lsfcharprohibited[i] +  "\" contained in Variable name" ;
            }
        } else {
            for ( int i = 0; i < namecharprohibited.length; i++ ) {
                if ( name.indexOf( namecharprohibited[ i ] ) != -1 ) return prefix + ": illegal character \"" + namecharprohibited[i] +  "\" contained in name" ;
            }
        }
        
        
        return "";
        
        
    }
    
    /**
     * Runs the shared rules with prefix "Modelname" and returns their message if any failed. Only
     * then is the name checked against the keys of modeltable, which may be null or empty.
     */
    public static String checkValidModelName( String name, Hashtable modeltable ) {
        
        String result = checkValidName( name, "Modelname" );
        if ( result != "" ) return result;
        if ( modeltable!= null && modeltable.size() != 0 ) {
            if ( modeltable.containsKey( name ) ) return "Modelname: name already in use";
        }
        
        return "";
    }
    
    /**
     * Follows the same two-stage check as checkValidModelName, with prefix "Eventname" and with
     * eventnametable holding the names already taken.
     */
    public static String checkValidEventName( String name, Hashtable eventnametable ) {
        
        String result = checkValidName( name, "Eventname" );
        if ( result != "" ) return result;
        if ( eventnametable!= null && eventnametable.size() != 0 ) {
            if ( eventnametable.containsKey( name ) ) return "Eventname: event name already in use";
        }
        
        return "";
    }
    
    /**
     * After the shared rules with prefix "Paramname", compares the name with the key of every
     * in-out, input and output parameter of every model in modeltable and returns at the first
     * equal key. modeltable must not be null because it is enumerated without a check, and each of
     * its values must be a Model.
     */
    public static String checkValidParamName( String name, Hashtable modeltable ) {
        String result = checkValidName( name, "Paramname" );
        if ( result != "" ) return result;
        // check name conflicts with the parameter keys of all models
        Hashtable h;
        SytenorParameter zp;
        // The comparison uses each parameter's own getKey() value, not the Hashtable key it is
        // stored under.
        for ( Enumeration e1 = modeltable.keys(); e1.hasMoreElements(); ) {
            Model mo = (Model) modeltable.get( e1.nextElement() );
            ModelData modat = mo.getModelData();
            
            h = modat.getInputandoutputparams();
            for ( Enumeration e2 = h.keys(); e2.hasMoreElements(); ) {
                zp = (SytenorParameter) h.get( e2.nextElement() );
                if ( name.equals ( zp.getKey() ) ) return "Paramname: name already in use";
            }
            h = modat.getInputparams();
            for ( Enumeration e2 = h.keys(); e2.hasMoreElements(); ) {
                zp = (SytenorParameter) h.get( e2.nextElement() );
                if ( name.equals ( zp.getKey() ) ) return "Paramname: name already in use";
            }
            h = modat.getOutputparams();
            for ( Enumeration e2 = h.keys(); e2.hasMoreElements(); ) {
                zp = (SytenorParameter) h.get( e2.nextElement() );
                if ( name.equals ( zp.getKey() ) ) return "Paramname: name already in use";
            }
        }
        return "";
    }
    
    /**
     * Returns the keys of zptable that occur in expression as whole tokens, bounded by the string
     * edges, comma, space, + - / * ^ ( or ). Each key is added at most once, in the Hashtable's
     * enumeration order, which is unspecified. zptable must not be null. Example: expression "a*b"
     * with keys "a" and "c" yields {"a"}.
     */
    public static String[] getParamNames( String expression, Hashtable zptable ) {
        
        String [] result = null;
        Hashtable tokentable = new Hashtable();
        tokentable.put( ",", new Object() );
        tokentable.put( " ", new Object() );
        tokentable.put( "+", new Object() );
        tokentable.put( "-", new Object() );
        tokentable.put( "/", new Object() );
        tokentable.put( "*", new Object() );
        tokentable.put( "^", new Object() );
        tokentable.put( "(", new Object() );
        tokentable.put( ")", new Object() );
        
        if ( zptable.size() > 0 ) {
            
            Vector Vprompt = new Vector( 1, 1 );
            for ( Enumeration e = zptable.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                int istart = 0;
                do {
                    int pos = expression.indexOf( key, istart );
                    if ( pos == -1 ) {
                        break;
                    }
                    else {
                        boolean valid = true;
                        if ( pos > 0 ) valid = valid && tokentable.containsKey( expression.substring( pos - 1, pos ) );
                        int end = pos + key.length();
                        if ( end < expression.length() ) valid = valid && tokentable.containsKey( expression.substring( end, end + 1 ) );
                        if ( valid ) {
                            // One valid hit is enough, so the search for this key ends here and
                            // the next key is searched from position 0.
                            Vprompt.add( key );
                            break;
                        }
                        else {
                            istart++;
                        }
                    }
                } while ( istart < expression.length() );
            }
            // Only a non-empty match list creates the array, so callers get null, never an empty
            // array, when no key occurs or zptable is empty.
            int len = Vprompt.size();
            if ( len > 0 ) {
                result = new String[ len ];
                for ( int j = 0 ; j < len ; j++ ) {
                    result[ j ] = String.valueOf( Vprompt.elementAt( j ) );
                }
            }
        }
        return result;
    }
    
    /**
     * Tests whether zpkey occurs as a whole token in expression, using the same boundary
     * characters as getParamNames. First, every occurrence of the first character of
     * PARAMETER_TOKEN in zpkey is replaced by the first character of UNDERSCORE_TOKEN, so the
     * converted key is searched for rather than zpkey itself.
     */
    public static boolean isZpContained( String zpkey, String expression ) {
        
        Hashtable tokentable = new Hashtable();
        tokentable.put( ",", new Object() );
        tokentable.put( " ", new Object() );
        tokentable.put( "+", new Object() );
        tokentable.put( "-", new Object() );
        tokentable.put( "/", new Object() );
        tokentable.put( "*", new Object() );
        tokentable.put( "^", new Object() );
        tokentable.put( "(", new Object() );
        tokentable.put( ")", new Object() );
        
        
        boolean valid = false;
        String name = zpkey.replace( IFileConstants.PARAMETER_TOKEN.charAt( 0 ), IFileConstants.UNDERSCORE_TOKEN.charAt( 0 ) );
        int istart = 0;
        do {
            int pos = expression.indexOf( name, istart );
            if ( pos == -1 ) {
                // No further occurrence means no whole-token match can exist, so the method
                // returns false at once.
                return false;
            }
            else {
                
                valid = true;
                if ( pos > 0 ) valid = valid && tokentable.containsKey( expression.substring( pos - 1, pos ) );
                int end = pos + name.length();
                if ( end < expression.length() ) valid = valid && tokentable.containsKey( expression.substring( end, end + 1 ) );
                if ( valid ) return true;
                else istart++;
            }
        } while ( istart < expression.length() );
        
        
        return false;
        
    }
    
    /**
     * Records that modeldep depends on modelindep in a list of model-name chains; it mutates
     * dependencies and returns the same Vector. Four cases are tried in order: if the pair is
     * already adjacent in a chain, nothing changes; a chain ending in modelindep is extended; a
     * chain holding modelindep elsewhere is branched; otherwise a new two-element chain is added.
     * Every chain must be non-empty, because lastElement is called on it.
     */
    public static Vector<Vector<String>> addDependency( Vector<Vector<String>> dependencies, String modeldep, String modelindep ) {
        Vector<String> sequence = new Vector<String>();
        
        // check, if modelindep is already directly followed by modeldep in a sequence -> then nothing has to be added
        
        boolean found1 = false;
        sequences : for ( int i = 0; i < dependencies.size(); i++ ) {
            
            sequence = dependencies.get( i );
            for ( int k = 0; k < sequence.size()-1; k++) {
                
                String first = sequence.get( k );
                String second  = sequence.get( k+1 );
                if ( first.equals( modelindep ) && second.equals( modeldep ) ) {
                    found1 = true;
                    break sequences;
                }
                    
            }
        }
        if ( found1 ) return  dependencies ;
        else {
            // check, if a sequence exists for which the last model == modelindep
            Vector<String> newseq = null;
            int index = -1;
            boolean found = false;
            for ( int i = 0; i < dependencies.size(); i++ ) {
                sequence = dependencies.get( i );
                String lastelement = sequence.lastElement();
                // Only the first chain ending in modelindep is used. Its copy with modeldep
                // appended replaces it, which moves it to the end of the list. Example: [[A,B,C]]
                // with modelindep C and modeldep D becomes [[A,B,C,D]].
                if ( lastelement.equals( modelindep ) ) {
                    newseq = new Vector<String>();
                    for ( int k = 0; k < sequence.size(); k++) {
                        newseq.add( sequence.get( k ) );
                    }
                    newseq.add( modeldep );
                    found = true;
                    index = i;
                    break;
                }
            }
            if ( found ) {
                if( index != -1 ) {
                    dependencies.removeElementAt( index );
                }
                if ( newseq != null )dependencies.add( newseq );
                return  dependencies ;
            }
            else {
        
                // check, if modelindep is contained in a sequence
                // the part of the sequence up to modelindep followed by modeldep is then added as a new sequence
                
                newseq = null;
                boolean found2 = false;       
                search : for ( int i = 0; i < dependencies.size(); i++ ) {
                    sequence = dependencies.get( i );
                    for ( int k = 0; k < sequence.size(); k++) {
                        
                        String first = sequence.get( k );
                        
                        // The first chain holding modelindep, cut after modelindep, with modeldep
                        // appended, becomes an extra chain, and the original chain is kept.
                        // Example: [[A,B,C]] with modelindep B and modeldep D becomes
                        // [[A,B,C],[A,B,D]].
                        if ( first.equals( modelindep ) ) {
                            newseq = new Vector<String>();
                            for ( int l = 0; l < k + 1; l++) {
                                newseq.add( sequence.get( l ) );
                            }
                            newseq.add( modeldep );
                            found2 = true;
                            break search;
                        }
                    }
                }
                if ( found2 ) {
                    if ( newseq != null )dependencies.add( newseq );
                    return  dependencies ;
                }
                else { 
                    // Neither name fits an existing chain position, so [modelindep, modeldep]
                    // starts a new chain. For an empty dependencies list this is the only case
                    // reached.
                    newseq = new Vector<String>();
                    newseq.add( modelindep );
                    newseq.add( modeldep );
                    dependencies.add( newseq ); 
                }
            }
        }
        
        return dependencies;
    }
    
    /**
     * Collects the in-out and output parameters of every model except modelNameOrg; input-only
     * parameters are not included. Returns their rewritten keys sorted by sortKeyVector, or null
     * when none are found. Only the first two PARAMETER_TOKEN tokens of each key are kept, so
     * every key needs at least two.
     */
    public static String[] getSortedParamKeys( Hashtable modeltable, String modelNameOrg ) {
        
        String [] result = null;
        Vector tmp = new Vector( 0, 0 );
        Hashtable h;
        SytenorParameter zp;
        for ( Enumeration e1 = modeltable.keys(); e1.hasMoreElements(); ) {
            String name = (String) e1.nextElement();
            if ( modelNameOrg != null && name.equals( modelNameOrg ) ) continue;
            Model mo = (Model) modeltable.get( name );
            ModelData modat = mo.getModelData();
            String modelk, paramk;
            StringTokenizer stmodel;
            h = modat.getInputandoutputparams();
            for ( Enumeration e2 = h.keys(); e2.hasMoreElements(); ) {
                zp = (SytenorParameter) h.get( e2.nextElement() );
                stmodel = new StringTokenizer( zp.getKey(), IFileConstants.PARAMETER_TOKEN );
                modelk = stmodel.nextToken();
                paramk = stmodel.nextToken();
                // For Variable and Expression models the type name replaces the model part, so
                // after sorting their parameters sit together under that label instead of being
                // spread by model name.
                if ( mo.getModelType().equals( "Variable" ) ) modelk = "Variable";
                if ( mo.getModelType().equals( "Expression" ) ) modelk = "Expression";
                tmp.add(  modelk + IFileConstants.PARAMETER_TOKEN + paramk );
            }
            h = modat.getOutputparams();
            for ( Enumeration e2 = h.keys(); e2.hasMoreElements(); ) {
                zp = (SytenorParameter) h.get( e2.nextElement() );
                stmodel = new StringTokenizer( zp.getKey(), IFileConstants.PARAMETER_TOKEN );
                modelk = stmodel.nextToken();
                paramk = stmodel.nextToken();
                if ( mo.getModelType().equals( "Variable" ) ) modelk = "Variable";
                if ( mo.getModelType().equals( "Expression" ) ) modelk = "Expression";
                tmp.add(  modelk + IFileConstants.PARAMETER_TOKEN + paramk );
            }
            
            
            
        }
        result = sortKeyVector( tmp );
        return result;
    }
    
    /**
     * Applies the same rewriting and sorting as the Hashtable form to a Vector of
     * SytenorParameter, using each parameter's getModeltype(). Returns null for a null or empty
     * Vector.
     */
    public static String[] getSortedParamKeys( Vector zps ) {
        
        String [] result = null;
        if ( zps == null || zps.size() <= 0 ) return result;
        Vector tmp = new Vector( 0, 0 );
        SytenorParameter zp;
        String modelk, paramk;
        StringTokenizer stmodel;
        for ( Enumeration e1 = zps.elements(); e1.hasMoreElements(); ) {
            zp = (SytenorParameter) e1.nextElement();
            stmodel = new StringTokenizer( zp.getKey(), IFileConstants.PARAMETER_TOKEN );
            modelk = stmodel.nextToken();
            paramk = stmodel.nextToken();
            if ( zp.getModeltype().equals( "Variable" ) ) modelk = "Variable";
            if ( zp.getModeltype().equals( "Expression" ) ) modelk = "Expression";
            tmp.add( modelk + IFileConstants.PARAMETER_TOKEN + paramk  );
        }
        result = sortKeyVector( tmp );
        return result;
    }
    
    /**
     * Looks up each key of depentable in the project and returns the rewritten keys sorted, with
     * Variable parameters labelled as in getSortedParamKeys. If a key is missing from the project,
     * the stack trace is printed and null is returned, because result is only assigned after the
     * loop.
     */
    public static String[] getSortedDepkeys( Hashtable depentable, Project project ) {
        
        String [] result = null;
        if ( depentable == null || depentable.size() <= 0 ) return result;
        try {
            int [] iwarning = new int[1];
            Vector tmp = new Vector( 0, 0 );
            SytenorParameter zp;
            String modelk, paramk;
            StringTokenizer stmodel;
            for ( Enumeration e1 = depentable.keys(); e1.hasMoreElements(); ) {
                zp = project.getParameterFromProject( e1.nextElement(), iwarning );
                stmodel = new StringTokenizer( zp.getKey(), IFileConstants.PARAMETER_TOKEN );
                modelk = stmodel.nextToken();
                paramk = stmodel.nextToken();
                if ( zp.getModeltype().equals( "Variable" ) ) modelk = "Variable";
                // Expression parameters are dropped rather than relabelled, so the result can be
                // shorter than depentable, or null if every entry is of that type.
                if ( !zp.getModeltype().equals( "Expression" ) ) tmp.add( modelk + IFileConstants.PARAMETER_TOKEN + paramk  );
            }
            result = sortKeyVector( tmp );
        } catch (ParameterNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Works like getSortedDepkeys but keeps Expression parameters under their label and fills one
     * array slot per key of h. An empty h gives an empty array, which sortKeyVector turns into
     * null, and a missing parameter also yields null.
     */
    public static String[] getSortedKeys( Hashtable h, Hashtable mt, Project project ) {
        
        String [] sortedkeys = null;
        if ( h == null ) return sortedkeys;
        try {
            int [] iwarning = new int[1];
            sortedkeys = new String[ h.size() ];
            String [] sortednames = new String[ h.size() ];
            int i = -1;
            for ( Enumeration e = h.keys(); e.hasMoreElements(); ) {
                i++;
                SytenorParameter zp = project.getParameterFromProject( e.nextElement(), iwarning );
                StringTokenizer stmodel = new StringTokenizer( zp.getKey(), IFileConstants.PARAMETER_TOKEN );
                String modelk = stmodel.nextToken();
                String paramk = stmodel.nextToken();
                if ( zp.getModeltype().equals( "Variable" ) ) modelk = "Variable";
                if ( zp.getModeltype().equals( "Expression" ) ) modelk = "Expression";
                sortednames[ i ] = modelk + IFileConstants.PARAMETER_TOKEN + paramk  ;
                
            }
            sortedkeys = sortKeyVector( sortednames );
            
            
        } catch (ParameterNotFoundException e) {e.printStackTrace(); sortedkeys = null;}
        
        return sortedkeys;
        
        
        
    }
    
    /**
     * Copies the Vector into a String array, so each element must be a String, and delegates the
     * sort. Null or empty input gives null.
     */
    private static String[] sortKeyVector( Vector tmp ) {
        String [] result = null;
        if ( tmp == null || tmp.size() <= 0 ) return result;
        result = new String[ tmp.size() ];
        for ( int i = 0; i < tmp.size(); i++ ) {
            result[ i ] = (String) tmp.elementAt( i );
        }
        result = sortKeyVector( result );
        return result;
    }
    
    /**
     * Sorts tmp in place with Arrays.sort in natural String order, so the caller's array is
     * reordered too. It then rebuilds each entry from its first two tokens; StringTokenizer treats
     * each character of PARAMETER_TOKEN as a delimiter and skips empty tokens. Writing the token
     * as <P>: "Variable<P>x" sorts among the Variable entries and comes out as "x<P>x", while
     * "m1<P>len" is unchanged.
     */
    private static String[] sortKeyVector( String [] tmp ) {
        String [] result = null;
        if ( tmp == null || tmp.length <= 0 ) return result;
        result = new String[ tmp.length ];
        
        Arrays.sort( tmp );
        String modelk, paramk;
        StringTokenizer stmodel;
        for ( int i = 0; i < tmp.length; i++ ) {
            stmodel = new StringTokenizer( tmp[ i ], IFileConstants.PARAMETER_TOKEN );
            modelk = stmodel.nextToken();
            paramk = stmodel.nextToken();
            // The swap happens after sorting, so the order follows the labels rather than the
            // rebuilt strings.
            if ( modelk.equals( "Variable" ) || modelk.equals( "Expression" ) ) modelk = paramk;
            result[ i ] = modelk + IFileConstants.PARAMETER_TOKEN + paramk;
        }
        return result;
    }
    
    /**
     * Maps each key to the getName() of the matching parameter in Prob2B.getProject(), keeping the
     * input order. If any key is missing from the project, its stack trace is printed and the
     * whole result is null. Null or empty input also gives null.
     */
    public static String[] getSortedParamNames( String [] sortedkeys ) {
        
        int [] iwarning = new int[1];
        String [] result = null;
        if ( sortedkeys == null || sortedkeys.length <= 0 ) return result;
        result = new String[ sortedkeys.length ];
        SytenorParameter zp;
        for ( int i = 0; i < sortedkeys.length; i++ ) {
            zp = null;
            try {
                zp = Prob2B.getProject().getParameterFromProject( sortedkeys[ i ], iwarning );
            } catch (ParameterNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            result[ i ] = zp.getName();
        }
        return result;
        
    }
    
    /**
     * Orders the parameters of indepZp by sortedkeys: for key i, each parameter whose getKey()
     * equals it is inserted at index i. Vector.add(index, element) requires index to be at most
     * the current size, so every earlier key must have matched at least once. A key matched twice
     * shifts the entries after it. indepZp must be non-null when sortedkeys is non-empty.
     */
    public static Vector getSortedZps( String [] sortedkeys, Vector indepZp ) {
        
        int [] iwarning = new int[1];
        Vector result = null;
        if ( sortedkeys == null || sortedkeys.length <= 0 ) return result;
        result = new Vector( sortedkeys.length, 0 );
        SytenorParameter zp = null;
        for ( int i = 0; i < sortedkeys.length; i++ ) {
            for ( int j = 0; j < indepZp.size(); j++ ) {
                zp = (SytenorParameter) indepZp.get( j );
                if ( zp.getKey().equals( sortedkeys[ i ] ) ) {
                    result.add( i, zp );
                }
            }
        }
        return result;
        
    }
    
    /**
     * Returns the keys of h, which must all be Strings, in natural String order without rewriting
     * them. An empty table gives an empty array and a null table gives null.
     */
    public static String[] getSortedModelKeys( Hashtable h ) {
        
        String [] sortedkeys = null;
        if ( h == null ) return sortedkeys;
        sortedkeys = new String[ h.size() ];
        int i = -1;
        for ( Enumeration e = h.keys(); e.hasMoreElements(); ) {
            i++;
            sortedkeys[ i ] = (String) e.nextElement();
        }
        Arrays.sort( sortedkeys );
        return sortedkeys;
    }
    
    // find all parameters contained in this expression, the keys are passed via sortedkeys (contain modelname_parametername)
    // the unique parameter names (only parametername without modelname) are passed in sortednames; corresponding keys in sortedkeys
    // sortednames are used for the search in the expression (without model name)
    public static String[] getExpressionParamKeys( String expression, String[] sortedkeys, String[] sortednames ) {
        
        String [] result = null;
        Hashtable tokentable = new Hashtable();
        tokentable.put( ",", new Object() );
        tokentable.put( " ", new Object() );
        tokentable.put( "+", new Object() );
        tokentable.put( "-", new Object() );
        tokentable.put( "/", new Object() );
        tokentable.put( "*", new Object() );
        tokentable.put( "^", new Object() );
        tokentable.put( "(", new Object() );
        tokentable.put( ")", new Object() );
        
        if ( sortednames != null && sortednames.length > 0 ) {
            
            Vector Vprompt = new Vector( 1, 1 );
            // sortedkeys must be at least as long as sortednames, because the key at the same
            // index is reported. Keys are reported in the order of sortednames, at most once per
            // index, and the result is null when nothing matches.
            loop : for ( int i = 0; i < sortednames.length; i++ ) {
                String name = sortednames[ i ];
                int istart = 0;
                do {
                    int pos = expression.indexOf( name, istart );
                    if ( pos == -1 ) {
                        // There is no occurrence at or after istart, so the search moves to the
                        // next name.
                        continue loop;
                    }
                    else {
                        
                        boolean valid = true;
                        if ( pos > 0 ) valid = valid && tokentable.containsKey( expression.substring( pos - 1, pos ) );
                        int end = pos + name.length();
                        if ( end < expression.length() ) valid = valid && tokentable.containsKey( expression.substring( end, end + 1 ) );
                        if ( valid ) {
                            Vprompt.add( sortedkeys[ i ] );
                        }
                        else {
                            // After a rejected hit the start steps forward one character and the
                            // search repeats while istart is inside the expression; at the end,
                            // control falls through to the next name. Example: in "2*len+(wid)",
                            // "len" and "wid" match, but "w" is found only inside "wid" followed
                            // by "i", so it adds nothing.
                            istart++;
                            if ( istart < expression.length() ) continue;
                        }
                        continue loop;
                        
                    }
                } while ( true );
            }
            int len = Vprompt.size();
            if ( len > 0 ) {
                result = new String[ len ];
                for ( int j = 0 ; j < len ; j++ ) {
                    result[ j ] = String.valueOf( Vprompt.elementAt( j ) );
                }
            }
        }
        return result;
    }
    
    
    
    
}
