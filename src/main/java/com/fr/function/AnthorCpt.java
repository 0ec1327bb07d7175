/*
 * Builds the report workbook for a request, reshaping the template's form widgets according to the
 * current workflow task's permissions and caching the result as a file. createReport rejects
 * template paths with a ".." segment, then, when both proid and taskid are given, resolves the
 * workflow definition id and the task's activity definition id. On a cache miss it parses the
 * template XML, lets validateAuthor disable or hide widgets and drop toolbar buttons, saves the
 * XML to the cache directory and loads it as a workbook; validateBgColor may then recolor required
 * cells and writeCacheTemplateWorkBook re-exports it. Later requests with the same key read the
 * cached file, and any other case loads the plain template.
 */
package com.fr.function;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.io.XMLEncryptUtils;
import com.fr.general.FRLogManager;
import com.fr.general.Inter;
import com.fr.general.ModuleContext;
import com.fr.io.TemplateWorkBookIO;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.module.EngineModule;
import com.fr.stable.StringUtils;
import com.fr.web.WebletException;
import com.fr.web.core.Reportlet;
import com.fr.web.request.ReportletRequest;
import com.gtis.config.AppConfig;
import com.gtis.plat.service.SysAuthorService;
import com.gtis.plat.service.SysRequiredFieldsService;
import com.gtis.plat.service.SysTaskService;
import com.gtis.plat.service.SysWorkFlowInstanceService;
import com.gtis.plat.vo.PfActivityVo;
import com.gtis.plat.vo.PfPartitionInfoVo;
import com.gtis.plat.vo.PfTaskVo;
import com.gtis.plat.vo.PfWorkFlowInstanceVo;
import com.gtis.spring.Container;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class AnthorCpt
        extends Reportlet
{
    /**
     * Name of the cache folder: under the environment path when saveDocument writes, and the
     * folder passed to env.readBean and env.writeBean by the cache read and write helpers.
     */
    public static final String CACHE_PATH = "cache";
	
	/**
	 * These three services are looked up from the container once, when the reportlet instance is
	 * built, and are shared by every request it serves.
	 */
	SysAuthorService sysAuthorService =(SysAuthorService)Container.getBean("SysAuthorService");
	SysWorkFlowInstanceService sysWorkFlowInstanceService =(SysWorkFlowInstanceService)Container.getBean("SysWorkFlowInstanceService");
	SysTaskService sysTaskService =(SysTaskService)Container.getBean("TaskService");
	/**
	 * Stays null until a request carries ywType; because it is an instance field and is not reset,
	 * a bean looked up for one request is still set for later requests on this instance.
	 */
	SysRequiredFieldsService  sysRequiredFieldsService =null; 

    @Override
    public TemplateWorkBook createReport(ReportletRequest reportletRequest) throws WebletException {
    	// Remains null unless the cache branch produces a workbook, in which case the
    	// plain-template fallback below is skipped.
    	TemplateWorkBook workbook =null;
        Env oldEnv = FRContext.getCurrentEnv();
        // Each missing parameter becomes an empty string, so the blank checks below treat absent
        // and empty values alike.
        String cpturl = reportletRequest.getParameter("cpturl")==null?"":reportletRequest.getParameter("cpturl").toString();
        String taskid = reportletRequest.getParameter("taskid")==null?"":reportletRequest.getParameter("taskid").toString();
        String proid = reportletRequest.getParameter("proid")==null?"":reportletRequest.getParameter("proid").toString();
        String rid = reportletRequest.getParameter("rid")==null?"":reportletRequest.getParameter("rid").toString();
        String ywType  = reportletRequest.getParameter("ywType")==null?"":reportletRequest.getParameter("ywType").toString(); //区分业务
        try {
            // Must run before cpturl is used in any file or bean path, because it feeds both the
            // cache file name and the template read.
            if(!isWithinReportlets(cpturl)){
                throw new IllegalArgumentException("Invalid template path: " + cpturl);
            }
            // 获取工作流信息
            if(StringUtils.isNotBlank(proid) && StringUtils.isNotBlank(taskid)){
            	PfWorkFlowInstanceVo wfInstanceVo =sysWorkFlowInstanceService.getWorkflowInstanceByProId(proid);
            	// The definition id is read without a null check on the instance returned for
            	// proid.
            	String wfDfid =wfInstanceVo.getWorkflowDefinitionId();
            	
            	//根据taskid
            	PfTaskVo pfTask=sysTaskService.getTask(taskid);
            	String activitDefinitionId="";
            	if(pfTask!=null){
            		String activitId =pfTask.getActivityId();
                	PfActivityVo pfActivityVo =sysTaskService.getActivity(activitId);
            		if(pfActivityVo!=null){
            			activitDefinitionId =pfActivityVo.getActivityDefinitionId(); //获取路由的环节
            		}
            	}
            	// With no activity definition id (no task, or no activity for it) the cache branch
            	// is skipped and the plain template is loaded.
            	if(StringUtils.isNotBlank(activitDefinitionId)){
                	cpturl = cpturl.replace("/", "\\"); //格式转换
            		// Takes the last path segment as the template name; for cpturl "a/b", the
            		// converted "a\b" yields cptName "b".
            		String cptName =cpturl.substring(cpturl.lastIndexOf("\\")+1, cpturl.length());
                	// Cache key joins workflow definition, activity definition, rid and path; for
                	// wf1, act2, r3 and "a\b" it gives "wf1_act2_r3_a_b.cpt", so each combination
                	// gets its own cached file.
                	String cacheFileName=(wfDfid+"_"+activitDefinitionId+"_"+rid+"_"+cpturl).replace("\\", "_").replace("/", "_")+".cpt";
                	File file =new File(oldEnv.getPath()+File.separator+CACHE_PATH+File.separator+cacheFileName);
                	File filePath =new File(oldEnv.getPath()+File.separator+CACHE_PATH);
                	if(!filePath.exists()) //文件目录不存在，则创建
                	{   
                		filePath.mkdirs();
                	}  
                	
            		// An existing cache file is reused as is, so permission or required-field
            		// changes for the same key take effect only after that file is removed.
            		if(!file.exists()){
            			SAXReader reader = new SAXReader();
            			// 禁止解析外部实体
            			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            	        // Reads the raw template XML from the "reportlets" folder so widget
            	        // attributes can be edited as XML before it is turned into a workbook.
            	        Document document = reader.read(oldEnv.readBean(cpturl+".cpt", "reportlets"));
            	        // 权限验证
            	        // 验证一次晴空以下缓存文件夹的文件,这里不做了
                		validateAuthor(taskid, rid, document);
                		// The edited XML is written to disk first, because the workbook is built
                		// by reading that cache file back.
                		saveDocument(document, oldEnv.getPath()+File.separator+CACHE_PATH+File.separator,cacheFileName);  //保存编辑好的cpt文件
                		workbook=readCacheTemplateWorkBook(oldEnv, cacheFileName);   //把修改好的cpt文件生成对象
                		if(StringUtils.isNotBlank(ywType))
                        {
						    sysRequiredFieldsService  = (SysRequiredFieldsService)Container.getBean(ywType);
                        }
                		/**为必签字段配置背景色**/
                		if(sysRequiredFieldsService!=null)
                		{
                		     // Deletes the XML-saved cache file so that writeCacheTemplateWorkBook
                		     // below can export the recolored workbook under the same name.
                		     new File(oldEnv.getPath()+File.separator+CACHE_PATH+File.separator+cacheFileName).delete(); //删除文件
                		     // Only the first report of the workbook is recolored.
                		     TemplateElementCase report = (TemplateElementCase)workbook.getTemplateReport(0);	
				validateBgColor(wfDfid, activitDefinitionId, cptName, report);
				writeCacheTemplateWorkBook(oldEnv,workbook,cacheFileName);
                		}
                	}else{
                		workbook =readCacheTemplateWorkBook(oldEnv, cacheFileName);
                	}   
            	}
            }
            // Fallback for every path that did not set the workbook, loading the unmodified
            // template from cpturl.
            if(workbook ==null){
            	workbook =TemplateWorkBookIO.readTemplateWorkBook(oldEnv,  cpturl+".cpt");
            }
        } catch (Exception e) {
            // Any failure is only printed, so the method can return null or the unmodified
            // workbook instead of throwing.
            e.printStackTrace();     
        }

        return workbook;
    }

    private static boolean isWithinReportlets(String path) {
        // Splits on both slash kinds, so "a/../b" or "a\..\b" gives a ".." segment and is
        // rejected; trim also catches " .. ".
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part.trim())) {
                return false;
            }
        }
        return true;
    }
   
    public static boolean writeCacheTemplateWorkBook(Env env, TemplateWorkBook wb, String fileFullName) throws Exception
    	    {
    	        FRLogManager.declareResourceWriteStart(fileFullName);
    	        ModuleContext.startModule(EngineModule.class.getName());
    	        // Exports through the environment's writeBean into the cache folder; any failure
    	        // is rethrown wrapped by the log manager, and the end of the write is declared in
    	        // the finally block whether or not it succeeded.
    	        try (OutputStream ostream = env.writeBean(fileFullName, CACHE_PATH))
    	        {
    	            ((WorkBook)wb).export(ostream);
    	            ostream.flush();
    	        }
    	        catch (Exception e)
    	        {
    	            throw FRLogManager.createLogPackedException(e);
    	        }
    	        finally {
    	            FRLogManager.declareResourceWriteEnd();
    	        }
    	        return true;
    	    }
 
    /**
     * 根据权限 改造结构
     * @param taskId
     * @param rid
     * @param document
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
	public void validateAuthor(String taskId,String rid,Document document)throws IOException{
        Element root = document.getRootElement();

        // 获取读写权限
        List<PfPartitionInfoVo> lstResult = sysAuthorService.getTaskFormAuthorList(taskId, "roles",rid);
        if(lstResult != null && lstResult.size()>0){
        	for(int i=0;i<lstResult.size();i++){
            	PfPartitionInfoVo  pfPartitionInfoVo=lstResult.get(i);
            	String elementName =pfPartitionInfoVo.getElementName();
            	int operateType= pfPartitionInfoVo.getOperateType();
            	// Matches widgets by name inside cell elements; the element name is placed
            	// directly inside the quoted XPath predicate.
            	List itemList = root.selectNodes("//WorkBook/Report/CellElementList/C/Widget/WidgetName[@name='"+elementName+"']");
            	if(itemList != null && itemList.size()>0){
            		for(int j = 0;j<itemList.size();j++){
            			Node node = (Node)itemList.get(j);
            			Node nodeParent = node.getParent();
            			// The WidgetAttr sibling of the name node carries the flags the report
            			// engine reads when rendering the form.
            			Element  elementAttr =(Element)nodeParent.selectSingleNode("WidgetAttr");
            			if(operateType== 1){
            				elementAttr.addAttribute("disabled", "true");
            			}else if(operateType==2){
            				elementAttr.addAttribute("invisible", "true");
            			}
            		}
            	}else{
                    /***
                     * 如果elementName在模版中找不到,那么就从工具栏目中过滤
                     */
            		List toolBtnList= root.selectNodes("//WorkBook/ReportWebAttr/WebWriteContent/ToolBars/ToolBarManager/ToolBar/Widget/Text[text()='"+elementName+"']");
            		if(toolBtnList != null && toolBtnList.size()>0){
            			 for(Iterator iter =toolBtnList.iterator();iter.hasNext();)
            			 {
								Element element = (Element) iter.next();
								Element elementParent=element.getParent();
								Element elementTop=elementParent.getParent();
								// For toolbar buttons both types 1 and 2 remove the whole button
								// element, since a button is not given disabled or invisible
								// attributes here.
								if( (operateType==1) || (operateType==2) ){
					                elementTop.remove(elementParent);
								}
            			 }          			 
            		}
            	}          	
        	}
        }
    }
    
    /**
     * 为应该签收的字段添加背景色
     * @param wfDfid
     * @param activitDefinitionId
     * @param cptName
     * @param report
     */
 
    public void validateBgColor(String wfDfid,String activitDefinitionId ,String cptName, TemplateElementCase report){
    	   try {
    		List <String> elementList = sysRequiredFieldsService.getResourceRequiredFieldsByResourceName(wfDfid, activitDefinitionId, cptName);
            /**为相关字段添加背景色**/
		String color = AppConfig.getProperty("RequiredField.bgcolor");   //获取为字段添加的背景色，在AppConfig.properties个性化配置中
                if(StringUtils.isBlank(color)){  //配置中的背景色
                   color = "#fcf7c7";
                }	
                // With no required fields configured the report is left unchanged.
                if(elementList==null||elementList.size()==0){
                       return;
                }
                Iterator it = report.cellIterator(); //获取cpt的cell
                while(it.hasNext()){
                    TemplateCellElement cell = (TemplateCellElement)it.next();
                    // Cells without a widget cannot be required fields and are skipped.
                    if(cell.getWidget()==null)continue;
                    for(int i = 0;i<elementList.size();i++){
                       String elementName =elementList.get(i);
                       if(elementName.equals(cell.getWidget().getWidgetName())){
                          Style styleColor = cell.getStyle();
                          // Parses the color after its leading "#" as hex RGB; "#fcf7c7" gives red
                          // 252, green 247, blue 199. A value without a leading "#" or with
                          // non-hex digits throws, and the catch below only prints it.
                          ColorBackground background =  ColorBackground.getInstance(new Color(Integer.parseInt(color.substring(1),16)));
                          // deriveBackground returns a new style, so it must be assigned back to
                          // the cell for the color to apply.
                          styleColor = styleColor.deriveBackground(background);
                          cell.setStyle(styleColor);
                       }
                    }
                }
    	   }
    	   catch (Exception exception)
    	   {
    	       exception.printStackTrace();
    	   }
    }

    
    /**
     * Read counterpart of writeCacheTemplateWorkBook, loading a file from the cache folder through
     * the environment.
     */
    public static TemplateWorkBook readCacheTemplateWorkBook(Env env, String fileFullName) throws Exception
    {
        if (fileFullName == null) {
            return null;
        }

        WorkBook workBook = null;
        FRLogManager.declareResourceReadStart(fileFullName);
        ModuleContext.startModule(EngineModule.class.getName());
        try (InputStream istream = env.readBean(fileFullName, CACHE_PATH))
        {
            if (istream == null) {
                throw new FileNotFoundException(Inter.getLocText("NS_exception_noTemplate") + ":" + fileFullName);
            }
            // The file extension selects the loader: cpt is decoded and parsed as a workbook, xls
            // and xlsx go through importer classes loaded by name, and any other extension returns
            // null.
            if (fileFullName.endsWith(".cpt"))
            {
                workBook = new WorkBook();
                workBook.readStream(XMLEncryptUtils.decodeInputStream(istream));
            } else if (fileFullName.endsWith(".xls"))
            {
                Class importerClass = Class.forName("com.fr.io.importer.ExcelReportImporter");

                workBook = (WorkBook)importerClass.getMethod("generateWorkBookByStream", InputStream.class)
                .invoke(importerClass.newInstance(), istream);
            }
            else if (fileFullName.endsWith(".xlsx"))
            {
                Class importerClass = Class.forName("com.fr.io.importer.Excel2007ReportImporter");

                workBook = (WorkBook)importerClass.getMethod("generateWorkBookByStream", InputStream.class)
                .invoke(importerClass.newInstance(), istream);
            }
        }
        catch (Exception e)
        {
            throw FRLogManager.createLogPackedException(e);
        }
        finally {
            FRLogManager.declareResourceReadEnd();
        }
        return workBook;
    }
    
    /**  
     * 保存xml文件   
     * @param doc  
     * @param path  
     * @param name  
     * @throws IOException  
     */   
       
    public void saveDocument(Document doc,String path,String name ) throws IOException {   
        OutputFormat format = OutputFormat.createPrettyPrint();   
        // Pretty-printed XML is written directly to path plus name, so path must end with a
        // separator, as the caller's does.
        XMLWriter writer = new XMLWriter(new FileOutputStream(path+name), format);   
        try {
            writer.write(doc);
        } finally {
            // Closing in finally releases the file handle even if writing fails.
            writer.close();
        }
    }   



    /**
     * Left empty, so the parameter map passed in is not stored and parameters are read from the
     * request in createReport.
     */
    @Override
    public void setParameterMap(Map parameterMap) {
    }

    /**
     * Left empty; the template path comes from the cpturl request parameter instead.
     */
    @Override
    public void setTplPath(String tplPath) {
    }
}
